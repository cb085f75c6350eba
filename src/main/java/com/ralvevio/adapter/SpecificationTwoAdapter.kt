package com.ralvevio.adapter

import android.widget.TextView
import cn.rongcloud.im.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvevio.bean.SpecificationTwoBean
import com.utils.ColorHelper

class SpecificationTwoAdapter(data: List<SpecificationTwoBean>) :
    BaseQuickAdapter<SpecificationTwoBean, BaseViewHolder>(R.layout.item_specification, data) {

    override fun convert(helper: BaseViewHolder, item: SpecificationTwoBean) {
        helper.setText(R.id.nameTextView, item.name)
        helper.getView<TextView>(R.id.nameTextView)?.setTextColor(
            ColorHelper.getColor(mContext, if (item.isChecked) R.color.main_color else R.color.black_3)
        )
    }
}
