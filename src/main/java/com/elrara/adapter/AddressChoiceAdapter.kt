package com.elrara.adapter

import android.widget.TextView
import cn.rongcloud.im.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elrara.bean.GetAreaListBean
import com.utils.ColorHelper

class AddressChoiceAdapter(data: List<GetAreaListBean>) :
    BaseQuickAdapter<GetAreaListBean, BaseViewHolder>(R.layout.item_address_choice, data) {

    override fun convert(helper: BaseViewHolder, item: GetAreaListBean) {
        helper.setText(R.id.nameTextView, item.name)
        helper.getView<TextView>(R.id.nameTextView)?.setTextColor(
            ColorHelper.getColor(mContext, if (item.isChecked) R.color.main_color else R.color.black_3)
        )
    }
}
