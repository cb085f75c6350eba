/*
 * Launcher flow. initData registers an observer on the view model's config result, then requests
 * the config without a progress dialog. The answer is saved when errcode is 200. The ad SDK is
 * then started with the answer's ad app id, and the splash ad is loaded into the splash container.
 * The ad's dismiss or error callback calls goOn, which opens the main page when a token is stored
 * and the login screen otherwise, then finishes the launcher.
 */
package com.splash.activity

import android.content.Intent
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import cn.rongcloud.im.R
import com.ad.xy.XyAdHelper
import com.base.activity.BaseActivity
import com.login.activity.LoginActivity
import com.login.utils.ConfigHelper
import com.main.activity.MainActivity
import com.splash.bean.ConfigBean
import com.splash.viewmodel.AppViewModel
import com.utils.PreferenceHelper

/** Launcher: config, ad SDK and splash ad, then the first page or the login screen. */
class SplashActivity : BaseActivity() {
    /**
     * Guards goOn, so that a second dismiss or error callback cannot start a second screen or
     * finish twice.
     */
    private var wentOn = false

    override fun getLayoutResource(): Int = R.layout.activity_splash

    override fun initView() {
    }

    override fun initData() {
        val appViewModel = ViewModelProvider(this)[AppViewModel::class.java]
        appViewModel.requestConfigResult().observe(this) {
            // A null answer, a non-200 errcode or a body of another type all give null: nothing is
            // saved, and the ad SDK is started with an empty app id.
            val data = if (null != it && 200 == it.errcode) it.data as? ConfigBean else null
            if (null != data) {
                ConfigHelper.saveData(this, data)
            }
            XyAdHelper.init(this, data?.xyad_appid ?: "")
            XyAdHelper.loadXySplashAd(this, findViewById<FrameLayout>(R.id.splashContainer)) { action, _ ->
                if ("onAdDismiss" == action || "onError" == action) {
                    goOn()
                }
            }
        }
        appViewModel.requestConfig(this, false)
    }

    override fun setListener() {
    }

    private fun goOn() {
        if (wentOn) return
        wentOn = true
        if (PreferenceHelper.getInstance(this).getToken().isNotEmpty()) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            startActivity(
                Intent(this, LoginActivity::class.java)
                    .putExtra("showBack", "hide").putExtra("title", "登录").putExtra("from", "main")
            )
        }
        finish()
    }
}
