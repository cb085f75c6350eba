/*
 * Recycler adapter for second-level specifications: every row uses the same item layout as the
 * first level, and each bean's name and checked flag go to setChoice.
 */
package com.ralvevio.adapter

import cn.rongcloud.im.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvevio.bean.SpecificationTwoBean
import com.ext.setChoice

class SpecificationTwoAdapter(data: List<SpecificationTwoBean>) :
    BaseQuickAdapter<SpecificationTwoBean, BaseViewHolder>(R.layout.item_specification, data) {

    override fun convert(helper: BaseViewHolder, item: SpecificationTwoBean) {
        helper.setChoice(mContext, item.name, item.isChecked)
    }
}
