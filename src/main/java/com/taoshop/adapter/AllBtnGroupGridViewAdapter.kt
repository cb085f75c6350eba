/*
 * Grid adapter for one page of a shared button list, built in code without an XML layout. Each
 * cell is a vertical LinearLayout holding a 40dp icon, loaded by Glide, above a 12sp centered
 * name. Positions are offsets within the page, so each lookup adds pageIndex times pageSize.
 */
package com.taoshop.adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.rongcloud.im.R
import com.base.bean.ControlBean
import com.utils.ColorHelper
import com.utils.GlideHelper

/** One page (pageIndex, pageSize) of the button list: icon above name. */
class AllBtnGroupGridViewAdapter(
    private val ctx: Context,
    private val list: List<ControlBean>,
    private val pageIndex: Int,
    private val pageSize: Int,
) : BaseAdapter() {
    /**
     * Items left from this page's start, capped at pageSize and floored at zero. With 10 items and
     * pageSize 8, page 0 has 8, page 1 has 2 and page 2 has 0.
     */
    override fun getCount(): Int = (list.size - pageIndex * pageSize).coerceIn(0, pageSize)

    override fun getItem(position: Int): ControlBean = list[position + pageIndex * pageSize]

    override fun getItemId(position: Int): Long = (position + pageIndex * pageSize).toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val density = ctx.resources.displayMetrics.density
        // A recycled LinearLayout is reused as is; the binding below depends on child 0 being the
        // image and child 1 the text.
        val item = convertView as? LinearLayout ?: LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(0, (8 * density).toInt(), 0, (8 * density).toInt())
            val size = (40 * density).toInt()
            addView(ImageView(ctx), LinearLayout.LayoutParams(size, size))
            addView(TextView(ctx).apply {
                textSize = 12f
                gravity = Gravity.CENTER
                setTextColor(ColorHelper.getColor(ctx, R.color.black_3))
            })
        }
        val bean = getItem(position)
        GlideHelper.loadImage(ctx, item.getChildAt(0) as ImageView, bean.image)
        (item.getChildAt(1) as TextView).text = bean.name
        return item
    }
}
