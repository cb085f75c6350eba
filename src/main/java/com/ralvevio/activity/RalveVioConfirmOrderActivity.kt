/*
 * Order confirmation screen. It reads the item bean, the chosen specification id and value, and
 * the freight from the launching intent, and initData shows them. The lazy fields are read on
 * first use, so both initData and the click handler see the same values. On confirm it opens the
 * shared progress dialog and posts item_id, specification_id and specification_value to the
 * createorder endpoint under the stored home URL. The callback closes the dialog, then shows the
 * server's errmsg both in the result text and as a toast, whatever errcode the answer carries.
 */
package com.ralvevio.activity

import android.view.View
import android.widget.TextView
import cn.rongcloud.im.R
import com.base.activity.BaseActivity
import com.base.bean.CommonEmptyBean
import com.http.HttpHelper
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.ralvevio.bean.RalveVioCommodityDetailBean
import com.utils.ProgressDialogHelper
import com.utils.StringHelper
import com.utils.ToastHelper

/** Shows the chosen item, specification and freight, and places the order. */
class RalveVioConfirmOrderActivity : BaseActivity() {
    /**
     * Null when the extra is missing or is not this bean type; the title and price then keep their
     * layout text, and item_id is sent as an empty string.
     */
    private val data by lazy { intent.getSerializableExtra("data") as? RalveVioCommodityDetailBean }
    private val specificationId by lazy { intent.getStringExtra("specificationId") ?: "" }
    private val specificationValue by lazy { intent.getStringExtra("specificationValue") ?: "" }

    override fun getLayoutResource(): Int = R.layout.activity_confirm_order

    override fun initView() {
        findViewById<TextView>(R.id.centerText)?.text = "确认订单"
    }

    override fun initData() {
        data?.let {
            findViewById<TextView>(R.id.commodityTitleText)?.text = it.title
            findViewById<TextView>(R.id.commodityPriceText)?.text =
                StringHelper.getBalanceString(this, it.price, it.score, it.exchange_balance, it.balance)
        }
        findViewById<TextView>(R.id.specificationText)?.text = "规格：$specificationValue"
        // The freight extra is shown exactly as sent, with no number formatting; a missing extra
        // leaves only the label and currency sign.
        findViewById<TextView>(R.id.freightText)?.text = "运费：¥" + (intent.getStringExtra("freight") ?: "")
    }

    override fun setListener() {
        findViewById<View>(R.id.backLayout)?.setOnClickListener { finish() }
        findViewById<View>(R.id.confirmTextView)?.setOnClickListener {
            ProgressDialogHelper.showProgressDialog(this, "")
            val map = hashMapOf<String, Any?>(
                "item_id" to (data?.id ?: ""), "specification_id" to specificationId,
                "specification_value" to specificationValue
            )
            HttpHelper.post(this, StringHelper.getHomeUrl(this) + "api/ralvevio/createorder", map, CommonEmptyBean::class.java, object : INetListenner<IBaseModel> {
                override fun onResult(model: IBaseModel?) {
                    val result = model as HttpResult<*>
                    ProgressDialogHelper.cancelProgressDialog()
                    findViewById<TextView>(R.id.resultText)?.text = result.errmsg
                    ToastHelper.shortToast(this@RalveVioConfirmOrderActivity, result.errmsg)
                }
            })
        }
    }
}
