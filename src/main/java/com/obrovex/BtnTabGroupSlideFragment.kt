/*
 * Shows a paged grid of buttons whose rows, columns and entries come from a ControlBean passed in
 * through transmitDatas, so that call has to come before initData. initData turns the row and
 * column counts into a page size and hands the control list to setGridViewPager. That method
 * inflates one GridView per page, puts them in a ViewPager and, when there is more than one page,
 * sets up a page indicator. The indicator's page callback keeps gridCurIndex current, and each
 * grid's click handler uses it to turn a position on the page into an index into the full list.
 */
package com.obrovex

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.GridView
import android.widget.LinearLayout

import cn.rongcloud.im.R

import com.base.bean.ControlBean
import com.base.fragment.BaseFragment
import com.ext.bindViewPager
import com.ext.goneViews
import com.ext.initMagicIndicatorNoTab
import com.ext.showViews
import com.obrovex.helper.HeightHelper
import com.taoshop.adapter.AllBtnGroupGridViewAdapter
import com.taoshop.adapter.ViewPagerAdapter
import com.utils.CommonClickHelper

import kotlinx.android.synthetic.main.fragment_btn_tab_group_slide.*

import net.lucode.hackware.magicindicator.buildins.UIUtil

import kotlin.math.ceil

class BtnTabGroupSlideFragment : BaseFragment() {

    private var controlBean: ControlBean? = null
    private var gridLayoutInflater: LayoutInflater? = null
    private var gridPagerList: ArrayList<View>? = null
    /**
     * Number of buttons on one page; initData replaces the default with rows times columns.
     */
    private var gridPageSize = 10
    private var gridPageCount: Int = 0
    private var titleDataList = ArrayList<String>()
    /**
     * Page index last reported by the indicator; it stays 0 on a single page because no indicator
     * callback is bound then.
     */
    private var gridCurIndex: Int = 0

    override fun setListener() {

    }

    override fun getLayout(): Int {
        return R.layout.fragment_btn_tab_group_slide
    }

    override fun initView() {

    }

    override fun transmitDatas(obj: Any?) {
        super.transmitDatas(obj)
        if (obj != null) {
            // A null argument leaves any earlier bean in place.
            controlBean = obj as ControlBean
        }
    }

    override fun initData() {
        try {
            // With no row count, nothing is built and the pager stays empty.
            if (controlBean?.type_arg?.line != null) {
                // A non-numeric or missing value throws here and is caught below, so nothing is
                // shown instead of crashing.
                val line = controlBean?.type_arg?.line!!.toInt()
                val line_btn = controlBean?.type_arg?.line_btn!!.toInt()
                HeightHelper.setHeight(viewPager, line)
                // For example, 2 rows of 5 buttons give a page size of 10.
                gridPageSize = line * line_btn
                setGridViewPager(
                    mBaseActivity(),
                    mBaseActivity(),
                    controlBean?.type_arg?.control!!,
                    line_btn
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setGridViewPager(
        activity: Activity,
        context: Context,
        controlList: List<ControlBean>,
        lineNumber: Int
    ) {
        gridLayoutInflater = LayoutInflater.from(context)

        //总的页数
        gridPageCount = ceil(controlList.size * 1.0 / gridPageSize).toInt()

        //每一页的view
        gridPagerList = ArrayList()
        for (index in 0 until gridPageCount) {
            // 每个页面都是inflate出一个新实例
            val gridView = gridLayoutInflater!!.inflate(
                R.layout.item_all_btn_group_slide_grid_view, viewPager, false
            ) as GridView
            gridView.numColumns = lineNumber
            // Every page's adapter gets the whole list plus its own page index and the page size.
            gridView.adapter = AllBtnGroupGridViewAdapter(
                context, controlList, index, gridPageSize
            )
            gridPagerList?.add(gridView)
            /**
             * gridView的点击的点击事件
             */
            gridView.setOnItemClickListener { adapterView, view, position, id ->
                // 计算在整个列表中的位置
                val constantPosition = position + gridCurIndex * gridPageSize
                CommonClickHelper.commonClickListenerTwo(
                    activity, context, "btn_group",
                    constantPosition,
                    controlList[constantPosition]
                )
            }
        }
        //设置ViewPager适配器
        viewPager?.adapter = ViewPagerAdapter(gridPagerList)
        // Page titles are filled only when there is more than one page, so the indicator setup
        // below runs only in that case.
        if (gridPageCount > 1) {
            titleDataList.clear()
            for (index in 0 until gridPageCount) {
                titleDataList.add("$index")
            }
            magicIndicator.showViews()
        } else {
            magicIndicator.goneViews()
        }
        if (titleDataList.isNotEmpty()) {
            magicIndicator?.initMagicIndicatorNoTab(
                mBaseActivity(),
                titleDataList,
                checkedColorId = R.color.gray_F5,
                uncheckedColorId = R.color.main_color
            )
            magicIndicator.bindViewPager(viewPager) {
                gridCurIndex = it
            }
            val vGroup: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                magicIndicator?.layoutParams
            )
            // The indicator is 12 dp wide per page, so 3 pages give 36 dp.
            vGroup.width = UIUtil.dip2px(
                context,
                (gridPageCount * 12.0)
            )
            vGroup.gravity = Gravity.CENTER
            magicIndicator?.layoutParams = vGroup
        }
    }

}
