package com.app

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.utils.PreferenceHelper
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.AppServer
import java.io.File
import java.time.Duration

/** Starts the server replacement on 127.0.0.1 for each test and points the app's server setting at it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    lateinit var server: AppServer
    val app: Application get() = RuntimeEnvironment.getApplication()
    val prefs: PreferenceHelper get() = PreferenceHelper.getInstance(app)

    @Before
    fun startServer() = serve(AppServer(0))

    private fun serve(s: AppServer) {
        server = s
        server.start()
        prefs.put("homeUrl", server.url())
    }

    /** Restarts the server replacement seeded from the given data instead of data.json. */
    fun serveData(json: String) {
        server.stop()
        val f = File.createTempFile("data", ".json").apply { deleteOnExit() }
        f.writeText(json)
        serve(AppServer(0, f.path))
    }

    @After
    fun stopServer() = server.stop()

    /** Gives a user a token the app holds, as a finished login would. */
    fun loggedIn(mobile: String) {
        server.user(mobile).addProperty("token", "t$mobile")
        prefs.setToken("t$mobile")
    }

    /**
     * Runs the main looper until the condition holds (HTTP answers arrive from a background thread);
     * with runLooper false it only waits, leaving posted work queued.
     */
    fun until(runLooper: Boolean = true, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < end) {
            if (runLooper) shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue("condition not reached", condition())
    }

    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun waitToast(text: String) = until { toast() == text }

    fun <T : Activity> start(type: Class<T>, intent: android.content.Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** A plain activity to start the app's screens from, as a caller would. */
    val host: Activity by lazy { start(Activity::class.java) }

    /** Builds the activity that the app's own start call asked for. */
    fun <T : Activity> started(type: Class<T>): T = start(type, shadowOf(app).nextStartedActivity)

    fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    fun Activity.nextStarted(): android.content.Intent? = shadowOf(this).nextStartedActivity
}
