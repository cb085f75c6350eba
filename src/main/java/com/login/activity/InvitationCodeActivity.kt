package com.login.activity

import cn.rongcloud.im.R

/** A bound WeChat user with no inviter fills in an invitation code. */
class InvitationCodeActivity : RegisterActivity() {
    override val pageTitle = "填写邀请码"
    override val api = "api/user/wxbindinvite"
    override val inputs = listOf(R.id.inputInviteCode to "invite_code")
}
