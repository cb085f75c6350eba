/*
 * Binds each AdListBean to an item_to_day_task row: title and summary fill two text views, and the
 * status view changes its label, background and text colour according to the bean's status.
 */
package com.ad.adapter

import android.graphics.Color
import android.widget.TextView
import cn.rongcloud.im.R
import com.ad.bean.AdListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.utils.ColorHelper

class ToDayTaskAdapter(data:List<AdListBean>) :
    BaseQuickAdapter<AdListBean, BaseViewHolder>(R.layout.item_to_day_task,data){

    override fun convert(holder: BaseViewHolder, bean: AdListBean) {
        holder.setText(com.yb2020.kbchg.R.id.titleTextView,bean.title)
        holder.setText(com.yb2020.kbchg.R.id.describeTextView,bean.summary)

        val statusTextView=holder.getView<TextView?>(R.id.statusTextView)
        statusTextView?.apply {
            // Only status "0" counts as not yet watched ("去观看", white text); any other value, null
            // included, shows the completed look ("已完成", #E3A05A).
            text=if(bean.status =="0") "去观看" else "已完成"
            setBackgroundResource(if(bean.status =="0") R.mipmap.to_day_task_look_bg else R.mipmap.to_day_task_look_complete_bg)
            setTextColor(if(bean.status =="0") ColorHelper.getColor(mContext, io.dcloud.base.R.color.white) else Color.parseColor("#E3A05A"))
        }


    }
}
