package com.login.activity

import android.content.Intent
import cn.rongcloud.im.R
import com.base.activity.BaseActivity
import com.login.fragment.LoginRootFragment

/** Hosts LoginRootFragment (extras showBack, title, from). */
class LoginActivity : BaseActivity() {
    override fun getLayoutResource(): Int = R.layout.activity_common

    override fun initView() {
    }

    override fun initData() {
        loadRootFragment(
            R.id.frameLayout, LoginRootFragment.newInstance(
                intent.getStringExtra("showBack") ?: "show",
                intent.getStringExtra("title") ?: "登录",
                intent.getStringExtra("from") ?: ""
            )
        )
    }

    override fun setListener() {
    }

    // The address picker is started from this activity, so its answer (request code 4) lands here.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (4 == requestCode) {
            LoginRootFragment.mFragment.myActivityResult(requestCode, resultCode, data)
        }
    }
}
