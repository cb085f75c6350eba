/*
 * Binds each area to an item_address_choice row through setChoice, showing its name in the checked
 * color when isChecked is set.
 */
package com.elrara.adapter

import cn.rongcloud.im.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elrara.bean.GetAreaListBean
import com.ext.setChoice

class AddressChoiceAdapter(data: List<GetAreaListBean>) :
    BaseQuickAdapter<GetAreaListBean, BaseViewHolder>(R.layout.item_address_choice, data) {

    override fun convert(helper: BaseViewHolder, item: GetAreaListBean) {
        // The color comes from the item's isChecked flag, so changing selection means setting the
        // flags and refreshing the adapter.
        helper.setChoice(mContext, item.name, item.isChecked)
    }
}
