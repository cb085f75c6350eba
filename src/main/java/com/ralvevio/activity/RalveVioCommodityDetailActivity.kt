/*
 * Passes showBack, title, from and itemId extras through to
 * RalveVioCommodityDetailTwoRootFragment, loaded into the common layout's frame as the root
 * fragment.
 */
package com.ralvevio.activity

import android.content.Context
import android.content.Intent
import cn.rongcloud.im.R
import com.base.activity.BaseActivity
import com.ralvevio.fragment.RalveVioCommodityDetailTwoRootFragment

/** Hosts the point item detail. */
class RalveVioCommodityDetailActivity : BaseActivity() {
    companion object {
        fun startActivity(context: Context?, showBack: String?, title: String?, from: String?, itemId: String) {
            // A null context starts nothing.
            context?.startActivity(
                Intent(context, RalveVioCommodityDetailActivity::class.java).putExtra("showBack", showBack)
                    .putExtra("title", title).putExtra("from", from).putExtra("itemId", itemId)
            )
        }
    }

    override fun getLayoutResource(): Int = R.layout.activity_common

    override fun initView() {
    }

    override fun initData() {
        // Missing extras default to "show" for showBack and "" for the rest; newInstance takes
        // itemId before from, unlike startActivity.
        loadRootFragment(
            R.id.frameLayout, RalveVioCommodityDetailTwoRootFragment.newInstance(
                intent.getStringExtra("showBack") ?: "show", intent.getStringExtra("title") ?: "",
                intent.getStringExtra("itemId") ?: "", intent.getStringExtra("from") ?: ""
            )
        )
    }

    override fun setListener() {
    }
}
