/*
 * Shows the today-task list: the arguments decide whether the back row is visible and what the
 * title says, then initData sets up the adapter, the TaskViewModel observer and pull-to-refresh. A
 * refresh clears dataList and calls requestAdList, and the observer appends the returned beans to
 * that same list. Tapping a row opens XyAdActivity with that item's ad channel, type and id, and
 * returning to the screen refreshes again.
 */
package com.ad.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cn.rongcloud.im.R
import com.ad.adapter.ToDayTaskAdapter
import com.ad.bean.AdListBean
import com.ad.xy.XyAdActivity
import com.base.fragment.BaseFragment
import com.ext.goneViews
import com.ext.initRecyclerView
import com.ext.initSmartRefreshLayout
import com.ext.showViews
import com.utils.ColorHelper
import com.utils.ToastHelper
import com.dorreria.TaskViewModel
import kotlinx.android.synthetic.main.activity_to_day_task.*

class ToDayTaskRootFragment: BaseFragment() {

    private var mAdapter: ToDayTaskAdapter? = null

    private var taskViewModel:TaskViewModel? = null

    // 是否显示返回按钮
    private val getShowBack: String by lazy { arguments().getString("showBack") ?: "hide" }

    // title标题
    private val getTitle: String by lazy { arguments().getString("title") ?: "今日任务" }

    // The adapter holds this same list, so changing it and then calling notifyDataSetChanged
    // redraws the rows.
    private var dataList= arrayListOf<AdListBean>()

    companion object {
        fun newInstance(showBack: String,title: String) = ToDayTaskRootFragment().apply {
            val bundle = Bundle()
            bundle.putString("showBack", showBack)
            bundle.putString("title", title)
            arguments = bundle
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_to_day_task
    }

    override fun initView() {
    }

    override fun initData() {

        // In show mode the title bar turns white and the back row appears; any other value hides
        // the back row.
        if("show" == getShowBack){
            setTitleLayoutColor(mBaseActivity(),ColorHelper.getColor(mBaseActivity(), io.dcloud.base.R.color.white))
            backLayout.showViews()
        }else{
            backLayout.goneViews()
        }

        centerText?.text=getTitle

        initAdapter()

        initViewModel()

        initRefresh()
    }

    override fun setListener() {
        backLayout?.setOnClickListener {
            // Clicks finish the activity only in show mode.
            if("show" == getShowBack){
                mBaseActivity().finish()
            }
        }
    }

    private fun initAdapter(){
        recyclerView?.initRecyclerView(mBaseActivity(), orientation = RecyclerView.VERTICAL)
        mAdapter= ToDayTaskAdapter(dataList)
        recyclerView?.adapter=mAdapter
        mAdapter?.setOnItemClickListener { _, _, position ->

            XyAdActivity.startActivity(mBaseActivity(),dataList[position].func_arg.adchannel,dataList[position].func_arg.adtype,dataList[position].func_arg.adid)
        }
    }

    private fun initRefresh(){
        // The list is emptied before the request, so a failed request leaves it empty, with only a
        // toast shown.
        refreshLayout?.initSmartRefreshLayout(enableLoadMore = false, refreshListener = {
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            taskViewModel?.requestAdList(mBaseActivity())
        })
    }

    private fun initViewModel(){
        taskViewModel=ViewModelProvider(this).get(TaskViewModel::class.java)
        taskViewModel?.requestAdListResult()?.observe(this, Observer {
            refreshLayout?.finishRefresh()
            // Any errcode other than 200, or a null result, shows errmsg as a toast; a successful
            // result with null data changes nothing.
            if (it!=null&&it.errcode == 200) {
                it.data?.let {
                    dataList.addAll(it as ArrayList<AdListBean>)
                    mAdapter?.notifyDataSetChanged()
                }

            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.errmsg)
            }
        })
    }

    override fun onReStart() {
        super.onReStart()
        // autoRefresh runs the refresh listener, so the list is reloaded each time the screen
        // restarts.
        refreshLayout?.autoRefresh()
    }
}
