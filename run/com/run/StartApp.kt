/*
 * Starts the local AppServer, points the app's "homeUrl" preference at it and launches
 * SplashActivity, then follows the app from screen to screen. Each round runs the main looper for
 * a while, takes the next activity the current one started, builds it from that same intent and
 * prints its texts. On a screen with a login button it fills in the seeded phone and password and
 * clicks through. The loop ends when a screen starts nothing more. settle interleaves looper time
 * with short real sleeps so that server answers from background threads get delivered.
 */
package com.run

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cn.rongcloud.im.R
import com.splash.activity.SplashActivity
import com.utils.PreferenceHelper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.AppServer
import java.time.Duration

/**
 * The app's start as a user sees it here: the server replacement on 127.0.0.1, the launcher under
 * Robolectric, then each screen it reaches with its visible texts; on the login screen a seeded user
 * logs in. Run with `bash tools/start.sh`.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        // Integer.getInteger reads the "port" system property and gives 0 when the property is
        // unset or not an integer.
        val server = AppServer(Integer.getInteger("port", 0))
        server.start()
        val app = RuntimeEnvironment.getApplication()
        // Written before any activity is built, so code that reads this preference during startup
        // already sees the local server.
        PreferenceHelper.getInstance(app).put("homeUrl", server.url())
        // Granted before SplashActivity is created, so the permission is already in place when it
        // first runs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // setup() drives the activity through create, start and resume and makes it visible, so
        // its views exist before show prints them.
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        show(activity)
        // Each pass handles one started activity; the loop exits only through the break below,
        // when nothing was started.
        while (true) {
            settle(6000)
            // nextStartedActivity removes the recorded intent as it returns it, so each started
            // activity is handled once; null means the screen started nothing during the settle.
            val next = shadowOf(activity).nextStartedActivity ?: break
            // The component must name an explicit class; an intent without one fails on the !!
            // here.
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            // Building from the recorded intent lets the new activity read the extras its caller
            // put in.
            activity = Robolectric.buildActivity(type, next).setup().get()
            // A new screen gets 1500 ms, which is 75 steps of 20 ms, before its texts are printed.
            settle(1500)
            show(activity)
            // The login screen is recognised by having a loginBtn view; other screens are only
            // printed.
            if (activity.findViewById<View>(R.id.loginBtn) != null) {
                println("-- logging in as 13800000001 / 123456")
                activity.findViewById<EditText>(R.id.inputPhoneNumber).setText("13800000001")
                activity.findViewById<EditText>(R.id.inputPwdView).setText("123456")
                // The check box row is clicked before the login button, so whatever it toggles is
                // set when the button's handler runs.
                activity.findViewById<View>(R.id.checkBoxLayout).performClick()
                activity.findViewById<View>(R.id.loginBtn).performClick()
            }
        }
        server.stop()
    }

    /** Lets the answers of the server arrive and delayed work run, over `ms` of the app's clock. */
    private fun settle(ms: Long) {
        // ms / 20 steps of 20 ms each: 6000 gives 300 steps, and a remainder under 20 is dropped.
        for (i in 0 until ms / 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // The real sleep gives background threads, such as HttpHelper's request threads, time
            // to finish and post to the main looper; the next idleFor then runs what they posted.
            Thread.sleep(4)
        }
    }

    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName}")
        print(activity.window.decorView)
        // Only the latest dialog is checked, and only while it is still showing; it can belong to
        // an earlier screen.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { println("  [dialog]"); print(it.window!!.decorView) }
    }

    private fun print(view: View) {
        // isShown is false when this view or any ancestor is not visible, so a hidden branch is
        // skipped along with all its children.
        if (!view.isShown) return
        if (view is TextView) {
            // An empty EditText prints its hint instead, so empty inputs still show what they ask
            // for.
            val text = if (view is EditText && view.text.isEmpty()) view.hint else view.text
            if (!text.isNullOrBlank()) println("  " + text)
        }
        // Children are visited depth-first in child order, so texts print roughly in layout order.
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i))
    }
}
