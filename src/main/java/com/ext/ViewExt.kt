/*
 * Holds view helpers: null-tolerant show and hide, RecyclerView layout setup from small int flags,
 * SmartRefreshLayout setup whose first load goes through the refresh listener, loading an HTML
 * string into X5WebView, and coloring picker rows by selection. The RecyclerView flags are plain
 * ints, so values outside the documented ones fall to the defaults below.
 */
package com.ext

import android.content.Context
import android.view.View
import android.widget.TextView
import cn.rongcloud.im.R
import com.chad.library.adapter.base.BaseViewHolder
import com.utils.ColorHelper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.webview.view.X5WebView

fun View?.showViews() {
    // A null receiver is ignored, so callers can pass views that findViewById did not find.
    this?.visibility = View.VISIBLE
}

fun View?.goneViews() {
    this?.visibility = View.GONE
}

fun showViews(vararg views: View?) {
    for (view in views) view.showViews()
}

/** orientation 1 vertical / 0 horizontal; spanCount > 1 gives a grid; isScroll 1 turns nested scrolling off. */
fun RecyclerView.initRecyclerView(context: Context, orientation: Int = 1, spanCount: Int = 1, isScroll: Int = 0) {
    // Any orientation other than 0 gives vertical.
    val direction = if (orientation == 0) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL
    // spanCount 3 with orientation 1 gives a three-column vertical grid; spanCount 1 or less gives
    // a plain list, never reversed.
    layoutManager = if (spanCount > 1) GridLayoutManager(context, spanCount, direction, false)
    else LinearLayoutManager(context, direction, false)
    // Any other isScroll value leaves nested scrolling as it was.
    if (isScroll == 1) isNestedScrollingEnabled = false
}

fun SmartRefreshLayout.initSmartRefreshLayout(enableLoadMore: Boolean, refreshListener: () -> Unit) {
    setEnableLoadMore(enableLoadMore)
    // The listener is attached before autoRefresh so the first refresh reaches it.
    setOnRefreshListener { refreshListener() }
    // the first load runs through the refresh listener
    autoRefresh()
}

fun X5WebView.initWebView(html: String) {
    // With a null base URL, relative links in the HTML have nothing to resolve against.
    loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
}

/** A choice row of the pickers: its name, in main_color when checked. */
fun BaseViewHolder.setChoice(context: Context, name: String?, isChecked: Boolean) {
    setText(R.id.nameTextView, name)
    // Rows not checked use black_3, so re-binding a row resets its color as well as its text.
    getView<TextView>(R.id.nameTextView)?.setTextColor(
        ColorHelper.getColor(context, if (isChecked) R.color.main_color else R.color.black_3)
    )
}
