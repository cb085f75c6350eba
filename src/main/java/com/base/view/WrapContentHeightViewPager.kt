/*
 * Sizes the pager to the height of the view registered for the current page through
 * setViewForPosition, and asks for a new layout on every page change so the height follows the
 * selected page. Pages without a registered view fall back to the height spec from the parent.
 */
package com.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/** Measures to the height of the view registered for the current page. */
class WrapContentHeightViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {
    /**
     * Maps a page position to the view measured for it; a later call for the same position
     * replaces the earlier view.
     */
    private val views = HashMap<Int, View>()

    init {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            // Without this relayout the pager would keep the previous page's height until
            // something else asked for a layout.
            override fun onPageSelected(position: Int) = requestLayout()
        })
    }

    fun setViewForPosition(view: View, position: Int) {
        views[position] = view
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        views[currentItem]?.let {
            // The view is measured with the pager's width and no height limit to find its natural
            // height.
            it.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            // That height becomes an exact spec; for example, a page view measuring 400 px makes
            // the pager 400 px tall.
            heightSpec = MeasureSpec.makeMeasureSpec(it.measuredHeight, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
