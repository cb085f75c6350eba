/*
 * Shows one nearby-shop item, opened through start with the item id as the "id" extra. initData
 * shows a progress dialog and posts the id to api/nearshop/iteminfo. On errcode 200 with a parsed
 * NearShopCommodityDetailBean it fills in the title, the price prefixed with ¥ and the HTML
 * content; otherwise it toasts errmsg. The back row finishes the screen.
 */
package com.nearshop.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import cn.rongcloud.im.R
import com.base.activity.BaseActivity
import com.ext.initWebView
import com.http.HttpHelper
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.nearshop.bean.NearShopCommodityDetailBean
import com.utils.ProgressDialogHelper
import com.utils.StringHelper
import com.utils.ToastHelper
import com.webview.view.X5WebView

class NearShopCommodityDetailActivity : BaseActivity() {
    companion object {
        /**
         * The caller's id is the only extra; initData reads it back under the same key.
         */
        fun start(context: Context, id: String) {
            context.startActivity(Intent(context, NearShopCommodityDetailActivity::class.java).putExtra("id", id))
        }
    }

    override fun getLayoutResource(): Int = R.layout.activity_near_shop_detail

    override fun initView() {
        findViewById<TextView>(R.id.centerText)?.text = "商品详情"
    }

    override fun initData() {
        ProgressDialogHelper.showProgressDialog(this, "")
        // A missing id is a null value, which HttpHelper sends as an empty string.
        val map = hashMapOf<String, Any?>("id" to intent.getStringExtra("id"))
        HttpHelper.post(this, StringHelper.getHomeUrl(this) + "api/nearshop/iteminfo", map, NearShopCommodityDetailBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel?) {
                val result = model as HttpResult<*>
                ProgressDialogHelper.cancelProgressDialog()
                // The safe cast gives null when data is missing or came back as a list, which
                // sends the result to the error toast.
                val data = result.data as? NearShopCommodityDetailBean
                if (200 == result.errcode && null != data) {
                    findViewById<TextView>(R.id.commodityTitleText)?.text = data.title
                    // A price of "12.50" shows as "¥12.50".
                    findViewById<TextView>(R.id.commodityPriceText)?.text = "¥" + data.price
                    // With empty content the web view is left as it was.
                    if (!TextUtils.isEmpty(data.content)) findViewById<X5WebView>(R.id.webView)?.initWebView(data.content)
                } else {
                    ToastHelper.shortToast(this@NearShopCommodityDetailActivity, result.errmsg)
                }
            }
        })
    }

    override fun setListener() {
        findViewById<View>(R.id.backLayout)?.setOnClickListener { finish() }
    }
}
