/*
 * Covers the today-task list, the ad screen for each ad type and channel, the order of the ad
 * helper's callbacks, and the task and area view models. All of it runs against the test server
 * for one logged-in user. Task rows are read by adapter position after a short idle, and a task
 * shows as done once the server's watched list holds its ad id. Ads shown in a dialog are ended by
 * close. A watch is reported after a reward or a completed video, not when the ad is closed before
 * the reward.
 */
package com.app

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.rongcloud.im.R
import com.ad.activity.ToDayTaskActivity
import com.ad.xy.XyAdActivity
import com.ad.xy.XyAdHelper
import com.dorreria.CommonViewModel
import com.dorreria.TaskViewModel
import com.elrara.bean.GetAreaListBean
import com.main.activity.MainActivity
import com.mob.adsdk.AdSdk
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ToDayTaskActivityTest : AppTestBase() {
    private val me = "13800000001"

    /**
     * Builds the activity from the intent the app started last, so the call that starts it must
     * come first. The controller lets tests pause, stop and restart the screen.
     */
    private fun <T : Activity> ctl(t: Class<T>) = Robolectric.buildActivity(t, shadowOf(app).nextStartedActivity).setup()

    private fun Activity.row(i: Int): View? {
        idleFor(50)
        // Returns null for rows that are not laid out, so status and waitStatus tolerate a list
        // that is still loading.
        return findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(i)?.itemView
    }

    private fun Activity.status(i: Int) = row(i)?.findViewById<TextView>(R.id.statusTextView)

    private fun Activity.waitStatus(i: Int, s: String) = until { status(i)?.text == s }

    /**
     * The JSON text of the user's watched array, or "" when there is none, so contains can look
     * for a quoted id.
     */
    private fun watched() = server.user(me).get("watched")?.toString() ?: ""

    private fun ad(type: String, ch: String = "xyad"): XyAdActivity {
        XyAdActivity.startActivity(host, ch, type, "x")
        // Idles briefly after the start so the screen can begin loading its ad.
        return started(XyAdActivity::class.java).also { idleFor(10) }
    }

    /**
     * Needs a dialog to have been shown. Clicks the first touchable button labelled 关闭 in it.
     */
    private fun close() = ShadowDialog.getLatestDialog().window!!.decorView.touchables
        .filterIsInstance<Button>().first { it.text == "关闭" }.performClick()

    @Test
    fun listsTasksRefreshesOnPullAndRestartAndGoesBack() {
        loggedIn(me)
        ToDayTaskActivity.startActivity(host)
        val c = ctl(ToDayTaskActivity::class.java)
        val a = c.get()
        assertEquals("今日任务", a.text(R.id.centerText))
        // A new task shows its status in white. After rv1 is watched and the list is pulled to
        // refresh, it shows as done in #E3A05A.
        a.waitStatus(0, "去观看")
        assertEquals(Color.WHITE, a.status(0)!!.currentTextColor)
        assertEquals("看激励视频", a.row(0)!!.findViewById<TextView>(R.id.titleTextView).text)
        server.user(me).getAsJsonArray("watched").add("rv1")
        a.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        a.waitStatus(0, "已完成")
        assertEquals(Color.parseColor("#E3A05A"), a.status(0)!!.currentTextColor)
        assertEquals(5, a.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        server.user(me).getAsJsonArray("watched").add("fi1")
        // Restarting the screen also reloads the list, so fi1, watched in the meantime, marks row
        // 1 as done.
        c.pause().stop().restart().start().resume()
        a.waitStatus(1, "已完成")
        a.click(R.id.backLayout)
        assertTrue(a.isFinishing)
    }

    @Test
    fun mainListHidesBackAndToastsAFailedAnswer() {
        val a = start(MainActivity::class.java)
        idleFor(1000)
        // Without a login the main list's request fails and its answer appears as a toast. The
        // back layout is hidden, and clicking it finishes nothing.
        waitToast("请先登录")
        assertEquals(View.GONE, a.findViewById<View>(R.id.backLayout).visibility)
        a.click(R.id.backLayout)
        assertFalse(a.isFinishing)
    }

    @Test
    fun rewardThenCloseReportsTheWatchAndTheTaskShowsDone() {
        loggedIn(me)
        XyAdHelper.init(app, "xyapp")
        ToDayTaskActivity.startActivity(host)
        val c = ctl(ToDayTaskActivity::class.java)
        c.get().waitStatus(0, "去观看")
        c.get().row(0)!!.performClick()
        // Paused and stopped as it would be behind the ad screen, then resumed below so the list
        // reloads.
        c.pause().stop()
        val a = started(XyAdActivity::class.java)
        // The 3100 ms idle runs before close so the reward is reached. Closing at 1000 ms in the
        // next test reports nothing.
        idleFor(3100)
        close()
        assertTrue(a.isFinishing)
        waitToast("观看成功")
        assertTrue(watched().contains("\"rv1\""))
        c.restart().start().resume()
        c.get().waitStatus(0, "已完成")
    }

    @Test
    fun closeBeforeTheRewardReportsNothing() {
        loggedIn(me)
        XyAdHelper.init(app, "xyapp")
        val a = ad("RewardVideo")
        idleFor(1000)
        close()
        idleFor(3000)
        // A real sleep and a short idle give any late report time to reach the server before
        // checking that none was made.
        Thread.sleep(500)
        idleFor(10)
        assertTrue(a.isFinishing)
        assertNull(toast())
        assertFalse(watched().contains("rv1"))
    }

    @Test
    fun adTypesAndChannels() {
        loggedIn(me)
        XyAdHelper.init(app, "xyapp")
        // Another channel shows no dialog and puts one view into containerLayout, with no
        // fragment.
        val other = ad("RewardVideo", "other")
        idleFor(4000)
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(1, other.findViewById<ViewGroup>(R.id.containerLayout).childCount)
        assertNull(other.supportFragmentManager.findFragmentById(R.id.container))
        // Both interstitial kinds finish their screen when the dialog is closed.
        for (t in listOf("FullScreenInterstitialAd", "InterstitialAd")) {
            val a = ad(t)
            close()
            assertTrue(t, a.isFinishing)
        }
        val k = ad("KuaishouVideo")
        // KuaishouVideo puts a DrawVideoFragment into container and shows the back layout, which
        // finishes the screen.
        assertTrue(k.supportFragmentManager.findFragmentById(R.id.container) is AdSdk.DrawVideoFragment)
        assertEquals(View.VISIBLE, k.findViewById<View>(R.id.backLayout).visibility)
        k.click(R.id.backLayout)
        assertTrue(k.isFinishing)
        val d = ad("DrawVideo")
        // DrawVideo adds two views. It reports dv1-1 and then dv1-2 as each completes, and the
        // screen stays open.
        assertEquals(2, d.findViewById<ViewGroup>(R.id.containerLayout).childCount)
        idleFor(3100)
        until { watched().contains("\"dv1-1\"") }
        waitToast("观看成功")
        idleFor(3000)
        until { watched().contains("\"dv1-2\"") }
        assertFalse(d.isFinishing)
    }

    @Test
    fun emptyAppIdSkipsInitSoTheAdErrorToastsAndCloses() {
        XyAdHelper.init(app, "")
        val a = ad("RewardVideo")
        // With an empty app id, the load error comes back as a toast joining id, code and message,
        // and the screen finishes.
        assertEquals("id===rv1===code===1001===message===广告SDK未初始化", toast())
        assertTrue(a.isFinishing)
    }

    @Test
    fun helperForwardsEachLoadsEvents() {
        XyAdHelper.init(app, "xyapp")
        val ev = mutableListOf<String>()
        // Records every callback as "name:id" so the expected list below fixes their order for
        // each ad kind.
        val cb = { s: String, m: String -> ev += "$s:$m"; Unit }
        val box = FrameLayout(host)
        XyAdHelper.loadXySplashAd(host, box, cb)
        idleFor(10)
        // Clicking the splash view adds onAdClick before the dismiss that the 5000 ms idle brings.
        box.getChildAt(0).performClick()
        idleFor(5000)
        XyAdHelper.loadXyRewardVideoAd(host, cb)
        idleFor(3100)
        close()
        XyAdHelper.loadXyInterstitialAd(host, cb)
        idleFor(10)
        // Expected width is the screen width minus the content padding on both sides. It is
        // compared with the dialog's non-button view within one pixel.
        val w = host.resources.displayMetrics.widthPixels - 2 * host.resources.getDimension(R.dimen.activity_content_padding)
        val view = ShadowDialog.getLatestDialog().window!!.decorView.touchables.first { it !is Button }
        assertEquals(w, view.layoutParams.width.toFloat(), 1f)
        close()
        XyAdHelper.loadXyFullScreenInterstitialAd(host, cb)
        idleFor(10)
        close()
        XyAdHelper.loadXyDrawVideoAd(host, box, cb) // the ads arrive after the call returns
        idleFor(3100)
        // In the draw video part, onAdLoad arrives with an empty id after the first video's show
        // and start.
        assertEquals(("onAdLoad:s1 onAdShow:s1 onAdClick:s1 onAdDismiss:s1 onAdLoad:rv1 onVideoCached:rv1 onAdShow:rv1 " +
            "onVideoComplete:rv1 onReward:rv1 onAdClose:rv1 onAdLoad:i1 onAdShow:i1 onAdClose:i1 onAdLoad:fi1 " +
            "onAdShow:fi1 onAdClose:fi1 onAdShow:dv1-1 onVideoStart:dv1-1 onAdLoad: onVideoComplete:dv1-1 " +
            "onAdShow:dv1-2 onVideoStart:dv1-2").split(" "), ev)
    }

    @Test
    fun taskAndAreaCallsPostTheirResults() {
        loggedIn(me)
        val t = TaskViewModel(app)
        // Five requests are sent at once, and each result is read from its LiveData value once all
        // of them are set.
        t.requestAdList(host); t.requestConfig(host); t.requestTask(host); t.requestCjRec(host, "1"); t.requestScTask(host, "9")
        val all = listOf(t.requestAdListResult(), t.requestConfigResult(), t.requestTaskResult(), t.requestCjRecResult(), t.requestScTaskResult())
        until { all.all { it.value != null } }
        assertEquals(5, (all[0].value!!.data as List<*>).size)
        // requestScTask with "9" answers errcode 10004 while the others answer 200. With "1", it
        // answers 200.
        assertEquals(listOf(200, 200, 200, 200, 10004), all.map { it.value!!.errcode })
        t.requestScTask(host, "1")
        until { t.requestScTaskResult().value!!.errcode == 200 }
        // Asks a fresh CommonViewModel for the areas under aid at level type, waits for the
        // result, and returns the area names.
        fun areas(aid: String, type: String) = CommonViewModel(app).run {
            requestGetAreaList(host, aid, type)
            until { requestGetAreaListResult().value != null }
            (requestGetAreaListResult().value!!.data as List<*>).map { (it as GetAreaListBean).name }
        }
        assertEquals(listOf("广州市", "深圳市"), areas("1", "3"))
        assertEquals(listOf("石牌街道", "五山街道"), areas("111", "4"))
        // Asking for "111" at level "3" returns an empty list, while level "4" returned its
        // streets.
        assertEquals(listOf<String>(), areas("111", "3"))
    }
}
