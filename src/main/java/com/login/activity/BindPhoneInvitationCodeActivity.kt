package com.login.activity

import cn.rongcloud.im.R

/** A new WeChat user binds a phone and an invitation code. */
class BindPhoneInvitationCodeActivity : RegisterActivity() {
    override val pageTitle = "绑定手机号"
    override val smsEvent = "bindmobile"
    override val api = "api/user/wxbindmobile"
    override val inputs = listOf(
        R.id.inputPhoneNumber to "mobile", R.id.inputCodeView to "captcha", R.id.inputInviteCode to "invite_code"
    )
}
