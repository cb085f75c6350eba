/*
 * Recycler adapter for first-level specifications: every row uses the shared specification item
 * layout, and each bean's name and checked flag are passed to the setChoice extension to draw the
 * row.
 */
package com.ralvevio.adapter

import cn.rongcloud.im.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvevio.bean.SpecificationListBean
import com.ext.setChoice

class SpecificationOneAdapter(data: List<SpecificationListBean>) :
    BaseQuickAdapter<SpecificationListBean, BaseViewHolder>(R.layout.item_specification, data) {

    override fun convert(helper: BaseViewHolder, item: SpecificationListBean) {
        helper.setChoice(mContext, item.name, item.isChecked)
    }
}
