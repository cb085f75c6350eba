package cn.rongcloud.im.wxapi

import android.app.Activity
import android.os.Bundle
import com.login.fragment.LoginRootFragment

/** WeChat's sign-in answer: hands the code to the login screen. */
class WXEntryActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val code = intent.getStringExtra("code")
        if (!code.isNullOrEmpty()) {
            LoginRootFragment.mFragment.requestWxLogin(code)
        }
        finish()
    }
}
