/*
 * Main screen: the common layout's frame holds ToDayTaskRootFragment, with back hidden and its
 * title, as the root fragment.
 */
package com.main.activity

import cn.rongcloud.im.R
import com.ad.fragment.ToDayTaskRootFragment
import com.base.activity.BaseActivity

class MainActivity : BaseActivity() {
    override fun getLayoutResource(): Int = R.layout.activity_common

    override fun initView() {
    }

    override fun initData() {
        loadRootFragment(R.id.frameLayout, ToDayTaskRootFragment.newInstance("hide", "今日任务"))
    }

    override fun setListener() {
    }
}
