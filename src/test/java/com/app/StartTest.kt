/*
 * Launches the splash screen and checks where it hands off, and checks which config fields
 * ConfigHelper.saveData writes to prefs. launch waits until the config is stored, seen as
 * weChatLoginOpen "1", and past the splash delay before reading the next started activity. Without
 * a token, login opens with from "main". After a login, MainActivity opens instead.
 */
package com.app

import android.content.Intent
import com.login.activity.LoginActivity
import com.login.utils.ConfigHelper
import com.main.activity.MainActivity
import com.splash.activity.SplashActivity
import com.splash.bean.ConfigBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class StartTest : AppTestBase() {
    private fun launch(): Intent {
        val splash = start(SplashActivity::class.java)
        until { prefs.getString("weChatLoginOpen", "") == "1" }
        idleFor(5100) // the splash ad's hide time
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun launcherOpensLoginWithoutATokenAndMainWithOne() {
        val login = launch()
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals("main", login.getStringExtra("from"))
        // Once logged in, a second launch goes to MainActivity instead of the login screen.
        loggedIn("13800000001")
        assertEquals(MainActivity::class.java.name, launch().component!!.className)
    }

    @Test
    fun configHelperKeepsEmptyTextFieldsButResetsTheLoadImage() {
        val bean = ConfigBean().apply {
            feedback_title = "反馈"; appload_img = "img"; client_point_label = "分"
            privilege = ConfigBean.Privilege().apply { buy_list = ConfigBean.BuyList() }
        }
        ConfigHelper.saveData(app, bean)
        // An empty feedback title leaves the stored value in place. A null load image overwrites
        // the stored one with an empty string.
        bean.feedback_title = ""; bean.appload_img = null
        ConfigHelper.saveData(app, bean)
        assertEquals("反馈", prefs.getString("feedBackTitle", ""))
        assertEquals("", prefs.getString("appLoadImg", "x"))
        // a missing privilege stops none of the writes that follow it
        bean.privilege = null; bean.alipay_open = "0"; bean.client_point_label = "新"
        // A null privilege still lets alipayOpen and pointLabel be written.
        ConfigHelper.saveData(app, bean)
        assertEquals("0", prefs.getString("alipayOpen", ""))
        assertEquals("新", prefs.getString("pointLabel", ""))
    }
}
