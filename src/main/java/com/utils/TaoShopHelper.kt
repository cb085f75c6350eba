/*
 * Opens the web view screen with title and URL extras. A context that is not an activity gets
 * FLAG_ACTIVITY_NEW_TASK, which Android requires to start an activity from it.
 */
package com.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.webview.activity.WebViewActivity

object TaoShopHelper {
    fun openWebView(ctx: Context, title: String, url: String) {
        val intent = Intent(ctx, WebViewActivity::class.java).putExtra("title", title).putExtra("url", url)
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }
}
