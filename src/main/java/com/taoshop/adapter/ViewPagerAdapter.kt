/*
 * Pager adapter over a fixed list of page views. Each page's key object is the view itself: it is
 * added to the container when instantiated and removed when destroyed. A null list gives zero
 * pages.
 */
package com.taoshop.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class ViewPagerAdapter(private val views: List<View>?) : PagerAdapter() {
    override fun getCount(): Int = views?.size ?: 0

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views!![position]
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
