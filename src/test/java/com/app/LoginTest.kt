/*
 * Exercises the login screen end to end against the test server. It covers password, code and
 * WeChat logins, the registration and binding screens, the area picker, the permission reminder
 * dialog, and the login event that opens an item. Results from screens started for a result are
 * handed back to the login screen by hand. bound waits until the server holds the device's push
 * registration id and the push alias equals the user's shop id. Successful logins end in that
 * binding and the screen then finishes. The tests check stored prefs, the IM token and the
 * activities started next.
 */
package com.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import com.pushsdk.PushClient
import cn.rongcloud.im.R
import cn.rongcloud.im.wxapi.WXEntryActivity
import com.elrara.activity.ChoiceAddressActivity
import com.login.activity.*
import com.login.utils.RequestLoginEventHelper
import com.main.activity.MainActivity
import com.nearshop.activity.NearShopCommodityDetailActivity
import com.ralvevio.activity.RalveVioCommodityDetailActivity
import com.wechatsdk.WeChat
import com.webview.activity.WebViewActivity
import com.imsdk.ImClient
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class LoginTest : AppTestBase() {
    /**
     * from "main" leads on to MainActivity after login in the first test. showBack "hide" hides
     * the back layout.
     */
    private fun screen(from: String = "", showBack: String = "show") = start(LoginActivity::class.java,
        Intent(app, LoginActivity::class.java).putExtra("from", from).putExtra("showBack", showBack))

    private fun Activity.type(id: Int, s: String?) = findViewById<EditText>(id).setText(s)

    /**
     * The terms box is ticked before loginBtn is clicked, because the agreement is the first check
     * the screen makes, as checksRunInOrderAndViewsToggle shows.
     */
    private fun Activity.pwdLogin(mobile: String) {
        type(R.id.inputPhoneNumber, mobile); type(R.id.inputPwdView, "123456")
        click(R.id.checkBoxLayout); click(R.id.loginBtn)
    }

    /** Hands what a screen started for a result gave back to the login screen. */
    private fun Activity.deliver(s: Activity) =
        shadowOf(this).receiveResult(s.intent, shadowOf(s).resultCode, shadowOf(s).resultIntent)

    /** Waits until the user's push registration is on the server and the alias is the shop id. */
    private fun bound(mobile: String, shopId: String) {
        until { server.user(mobile)?.get("registration_id")?.asString == PushClient.getRegistrationID(app) }
        until { PushClient.getAlias(app) == shopId }
    }

    private fun answer(id: Int) {
        // Waits for a showing dialog that contains the view, since the reminder dialog appears
        // some time after the login answer, then clicks that view.
        until { ShadowDialog.getLatestDialog()?.run { isShowing && findViewById<View>(id) != null } == true }
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
    }

    /**
     * Pops the application's next started intent, so two calls in a row return two different
     * starts, or null when none is queued.
     */
    private fun next() = shadowOf(app).nextStartedActivity

    private fun <T : Activity> later(type: Class<T>): T {
        // Used for screens started from asynchronous callbacks: it waits for a start to be queued
        // before started reads it.
        until { shadowOf(app).peekNextStartedActivity() != null }
        return started(type)
    }

    /** Fills and confirms a register/binding screen (code from the server), then hands its result back. */
    private fun LoginActivity.fill(s: RegisterActivity, mobile: String?) {
        // A null mobile is used for the invitation-only screen, where only the invite code is
        // filled. Otherwise a code is requested and taken from the server once sent, and the
        // password 654321 is set, which the register test reads back.
        if (mobile != null) {
            s.type(R.id.inputPhoneNumber, mobile); s.click(R.id.getCodeBtn)
            until { server.lastCode(mobile) != null }
            s.type(R.id.inputCodeView, server.lastCode(mobile)); s.type(R.id.inputPwdView, "654321")
        }
        s.type(R.id.inputInviteCode, "888888"); s.click(R.id.confirmBtn)
        // The result is handed back only after the screen has finished itself, so its result code
        // and intent are final.
        until { s.isFinishing }
        deliver(s)
    }

    @Test
    fun passwordLoginPicksAreaBindsAndOpensMain() {
        // The IM client is initialised so that login can obtain the IM token and app key checked
        // below.
        ImClient.init(app, null)
        val a = screen("main")
        a.pwdLogin("13800000000")
        until { shadowOf(a).peekNextStartedActivityForResult() != null }
        // The area picker is started for a result with request code 4 and also gets addressType
        // "4".
        assertEquals(4, shadowOf(a).nextStartedActivityForResult.requestCode)
        val p = started(ChoiceAddressActivity::class.java)
        assertEquals("4", p.intent.getStringExtra("addressType"))
        // Confirming before the picker has loaded down to a street level would return no street
        // area.
        until { p.text(R.id.addressTextView).endsWith("石牌街道") }
        p.click(R.id.confirmTextView)
        // receiveResult looks up the request code by the child's starting intent, so the child
        // must have been started for a result from this screen.
        a.deliver(p)
        bound("13800000000", "1001")
        val u = server.user("13800000000")
        // The picked area id reaches the server user. Account, token and user info, including
        // shop_id 1001, are stored in prefs.
        assertEquals("1111", u["area_id"].asString)
        assertEquals("13800000000", prefs.getString("account", ""))
        assertEquals(u["token"].asString, prefs.getToken())
        assertTrue(prefs.getString("userInfo", "").contains("\"shop_id\":\"1001\""))
        until { ImClient.getToken() != null }
        assertEquals("imkey", ImClient.getCurrentAppKey())
        // The permission is granted before the dialog's confirm is clicked, and that path finishes
        // the screen with RESULT_OK.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        answer(R.id.confirmTextView)
        until { a.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        // With from "main", the item named by the login event is started first and MainActivity
        // second, and next() pops them in that order.
        until { shadowOf(app).peekNextStartedActivity()?.component?.className == RalveVioCommodityDetailActivity::class.java.name }
        assertEquals("101", next().getStringExtra("itemId"))
        assertEquals(MainActivity::class.java.name, next().component!!.className)
    }

    @Test
    fun codeLoginCountsDownOnlyWhenAccepted() {
        val a = screen()
        // Switching to code login hides the password layout and shows the code layout.
        a.click(R.id.codeLoginBtn)
        assertEquals(View.GONE, a.findViewById<View>(R.id.pwdLayout).visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.codeLayout).visibility)
        a.type(R.id.inputPhoneNumber, "13900000000"); a.click(R.id.getCodeBtn)
        // An unregistered number gets an error toast and the button keeps its label, so no
        // countdown starts.
        waitToast("该手机号未注册")
        assertEquals("获取验证码", a.text(R.id.getCodeBtn))
        a.type(R.id.inputPhoneNumber, "13800000001"); a.click(R.id.getCodeBtn)
        waitToast("发送成功")
        // The countdown starts at 60 seconds. Idling 60000 ms runs it down to the retry label.
        until { a.text(R.id.getCodeBtn) == "60秒后重新获取" }
        idleFor(60000)
        assertEquals("重新获取", a.text(R.id.getCodeBtn))
        // a screen left before its send-code answer arrives: the answer touches nothing on it
        val left = Robolectric.buildActivity(LoginActivity::class.java).setup()
        // The click and the teardown share one synchronized block on server, so the screen is
        // destroyed before its send-code answer is handled.
        synchronized(server) {
            left.get().apply { click(R.id.codeLoginBtn); type(R.id.inputPhoneNumber, "13800000002"); click(R.id.getCodeBtn) }
            left.pause().stop().destroy()
        }
        // Getting past this wait shows that the late answer neither crashed nor left a dialog
        // showing.
        until { server.lastCode("13800000002") != null && !ShadowDialog.getLatestDialog().isShowing }
        a.type(R.id.inputCodeView, server.lastCode("13800000001"))
        a.click(R.id.checkBoxLayout); a.click(R.id.loginBtn)
        bound("13800000001", "1002")
        assertEquals("13800000001", prefs.getString("account", ""))
        answer(R.id.cancelTextView) // "不再提醒"
        until { a.isFinishing }
        assertNull(next())
        // The reminder's cancel choice stores remindOpenSplashPermission as false, and nothing is
        // started after the screen finishes.
        assertFalse(prefs.getBoolean("remindOpenSplashPermission", true))
        // no reminder: the next login ends at once; with the permission held the reminder is on again
        screen().apply { pwdLogin("13800000001"); until { isFinishing } }
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        screen().apply { pwdLogin("13800000002"); until { isFinishing } }
        assertTrue(prefs.getBoolean("remindOpenSplashPermission", false))
        assertEquals(PushClient.getRegistrationID(app), server.user("13800000002")["registration_id"].asString)
    }

    @Test
    fun checksRunInOrderAndViewsToggle() {
        // weChatLoginOpen was never stored here, so the WeChat row is hidden along with the back
        // layout.
        val a = screen(showBack = "hide")
        assertEquals("登录|注册", a.text(R.id.centerText) + "|" + a.text(R.id.rightText))
        assertEquals(View.GONE, a.findViewById<View>(R.id.backLayout).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.weChatLoginLayout).visibility)
        // Each click fails at the first unmet check, in this order: terms, mobile, password, then
        // the server's rejection. In code mode the code is checked instead, and unticking the box
        // brings the terms message back first.
        a.click(R.id.loginBtn); waitToast("您需要阅读并同意服务条款。")
        a.click(R.id.checkBoxLayout); a.click(R.id.loginBtn); waitToast("请输入手机号")
        a.type(R.id.inputPhoneNumber, "13800000000"); a.click(R.id.loginBtn); waitToast("请输入密码")
        a.type(R.id.inputPwdView, "x"); a.click(R.id.loginBtn); waitToast("账号或密码错误")
        a.click(R.id.codeLoginBtn); a.click(R.id.loginBtn); waitToast("请输入验证码")
        a.click(R.id.checkBoxLayout); a.click(R.id.loginBtn); waitToast("您需要阅读并同意服务条款。")
        a.click(R.id.pwdLoginBtn)
        val pwd = a.findViewById<EditText>(R.id.inputPwdView)
        // showPwdLayout toggles between the hidden and shown password transformations.
        assertTrue(pwd.transformationMethod is PasswordTransformationMethod)
        a.click(R.id.showPwdLayout)
        assertTrue(pwd.transformationMethod is HideReturnsTransformationMethod)
        a.click(R.id.showPwdLayout)
        assertTrue(pwd.transformationMethod is PasswordTransformationMethod)
        a.click(R.id.agreementText)
        val w = started(WebViewActivity::class.java).findViewById<WebView>(R.id.webView)
        // The agreement text opens a web view on the server's useragreement page, and the login
        // screen stays open.
        assertEquals(server.url() + "appview/useragreement", shadowOf(w).lastLoadedUrl)
        assertFalse(a.isFinishing)
    }

    @Test
    fun weChatLoginLogsInOrBinds() {
        // weChatLoginOpen "1" shows the WeChat login button.
        prefs.put("weChatLoginOpen", "1")
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val a = screen(showBack = "hide")
        // WeChat.account is the openid that the login flow gets back. Each login goes through
        // WXEntryActivity.
        fun wx(account: String?) {
            WeChat.account = account
            a.click(R.id.weChatLoginBtn)
            started(WXEntryActivity::class.java)
        }
        WeChat.account = null
        // A null account ends as a cancelled WeChat login with a toast.
        a.click(R.id.weChatLoginBtn); waitToast("微信登录已取消")
        // An openid already stored on a server user logs straight into that user and binds shop
        // 1002.
        server.user("13800000001").addProperty("openid", "wx1")
        wx("wx1")
        bound("13800000001", "1002")
        // An unknown openid leads to the phone binding screen, which registers a new mobile with
        // the invite code and shop 1004.
        wx("wx_new")
        a.fill(later(BindPhoneInvitationCodeActivity::class.java), "13900000009")
        bound("13900000009", "1004")
        assertEquals("888888", server.user("13900000009")["inviter"].asString)
        // This openid leads to the invitation-only screen, so fill sends only the invite code,
        // which is stored as the inviter.
        wx("wx_noinvite")
        a.fill(later(InvitationCodeActivity::class.java), null)
        bound("13800000002", "1003")
        assertEquals("888888", server.user("13800000002")["inviter"].asString)
    }

    @Test
    fun registerReturnsAShopIdThatIsBound() {
        val a = screen()
        // rightLayout opens registration. The password typed by fill is stored on the server user.
        a.click(R.id.rightLayout)
        a.fill(started(RegisterActivity::class.java), "13900000008")
        bound("13900000008", "1004")
        assertEquals("654321", server.user("13900000008")["password"].asString)
    }

    @Test
    fun cancelledScreensBindNothing() {
        val a = screen()
        a.pwdLogin("13800000000")
        // Cancelling the area picker and backing out of registration both hand results back that
        // bind nothing.
        later(ChoiceAddressActivity::class.java).apply { click(R.id.cancelTextView); a.deliver(this) }
        a.click(R.id.rightLayout)
        started(RegisterActivity::class.java).apply { click(R.id.backLayout); a.deliver(this) }
        // A real sleep plus an idle gives any late server call time to land. area_id stays "0" and
        // no registration_id is written.
        Thread.sleep(1000); idleFor(100)
        assertEquals("0", server.user("13800000000")["area_id"].asString)
        assertFalse(server.user("13800000000").has("registration_id"))
    }

    /**
     * Logs in as the mobile, requests the login event from host, waits until the latest dialog is
     * no longer showing, and returns the next started intent or null.
     */
    private fun event(mobile: String): Intent? {
        loggedIn(mobile)
        RequestLoginEventHelper.requestLoginEvent(host)
        until { !ShadowDialog.getLatestDialog().isShowing }
        return next()
    }

    @Test
    fun loginEventOpensTheItemItNames() {
        // The first user's event carries itemId. The second carries an id for the near-shop
        // detail, which is opened to check that it loads the named item. An event_type of "other"
        // starts nothing.
        assertEquals("101", event("13800000000")!!.getStringExtra("itemId"))
        val i = event("13800000001")!!
        assertEquals("201", i.getStringExtra("id"))
        val n = start(NearShopCommodityDetailActivity::class.java, i)
        until { n.text(R.id.commodityTitleText) == "楼下咖啡" }
        server.user("13800000002").addProperty("event_type", "other")
        assertNull(event("13800000002"))
    }
}
