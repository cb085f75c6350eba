/*
 * Web page screen: the title and URL extras fill the header and the project's web view, and
 * missing extras become empty strings. The back area finishes the screen.
 */
package com.webview.activity

import android.view.View
import android.widget.TextView
import cn.rongcloud.im.R
import com.base.activity.BaseActivity
import com.webview.view.X5WebView

/** Shows the page in extra "url" under the title in extra "title". */
class WebViewActivity : BaseActivity() {
    override fun getLayoutResource(): Int = R.layout.activity_web_view

    override fun initView() {}

    override fun initData() {
        findViewById<TextView>(R.id.centerText)?.text = intent.getStringExtra("title") ?: ""
        findViewById<X5WebView>(R.id.webView)?.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun setListener() {
        findViewById<View>(R.id.backLayout)?.setOnClickListener { finish() }
    }
}
