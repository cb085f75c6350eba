/*
 * Hosts the today-task screen: startActivity puts a back-button flag and a title into the Intent,
 * and initData reads them back, keeping empty strings when an extra is missing or empty, then
 * loads ToDayTaskRootFragment into frameLayout with both values.
 */
package com.ad.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import cn.rongcloud.im.R
import com.ad.fragment.ToDayTaskRootFragment
import com.base.activity.BaseActivity

class ToDayTaskActivity:BaseActivity() {

    // 是否显示返回按钮
    private  var getShowBack: String= ""

    // title标题
    private var getTitle: String = ""

    companion object {
        /**
         * Defaults are "show" and "今日任务"; with a null context nothing is started.
         */
        fun startActivity(context: Context?,showBack:String = "show", title:String = "今日任务") {
            val intent = Intent(context, ToDayTaskActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            context?.startActivity(intent)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_common
    }

    override fun initView() {
    }

    override fun initData() {
        if(!TextUtils.isEmpty(intent.getStringExtra("showBack"))){
            getShowBack =  intent.getStringExtra("showBack")!!
        }

        if(!TextUtils.isEmpty(intent.getStringExtra("title"))){
            getTitle =  intent.getStringExtra("title")!!
        }

        // An empty flag reaches the fragment as "", which it treats as hidden because only "show"
        // displays the back row.
        loadRootFragment(R.id.frameLayout,ToDayTaskRootFragment.newInstance(getShowBack,getTitle))
    }

    override fun setListener() {
    }
}
