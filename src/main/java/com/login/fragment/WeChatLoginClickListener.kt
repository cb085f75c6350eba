package com.login.fragment

import android.view.View
import cn.rongcloud.im.R
import com.wechatsdk.WeChat
import com.utils.ToastHelper

/** Asks WeChat to sign in; its answer comes back through WXEntryActivity. */
open class WeChatLoginClickListener(private val fragment: LoginRootFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = fragment.requireContext()
        if (!WeChat.sendAuth(context, fragment.getString(R.string.wx_appid))) {
            ToastHelper.shortToast(context, "微信登录已取消")
        }
    }
}
