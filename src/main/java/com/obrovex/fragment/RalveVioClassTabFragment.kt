/*
 * Serves one pager page: while giving its layout id, it also inflates that layout and registers
 * the view with the pager under its position.
 */
package com.obrovex.fragment

import android.view.LayoutInflater

import cn.rongcloud.im.R

import com.base.fragment.BaseFragment
import com.base.view.WrapContentHeightViewPager

class RalveVioClassTabFragment(private val viewPager: WrapContentHeightViewPager, private var position: Int) : BaseFragment() {

    override fun getLayout(): Int {
        // With a null parent the view gets no root layout params, and it is a separate instance
        // from whatever the returned id builds.
        val pageView = LayoutInflater.from(mBaseActivity()).inflate(R.layout.fragment_point_shop_class_tab, null)
        viewPager.setViewForPosition(pageView, position)
        return R.layout.fragment_point_shop_class_tab
    }

    override fun initView() {

    }

    override fun initData() {

    }

    override fun setListener() {

    }

}
