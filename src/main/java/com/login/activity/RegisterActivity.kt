/*
 * Shows a form built from inputs, sends an SMS code for smsEvent and posts the filled-in values to
 * api. The four open members are read in initView and setListener, both running from onCreate
 * after construction, so the values a subclass overrides are the ones used. On errcode 200 the
 * account, token and raw reply are saved and the screen finishes with the shop id; any other
 * answer is shown as a toast. Every request goes through post, which shows a progress dialog and
 * closes it before handing back the result.
 */
package com.login.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.rongcloud.im.R
import com.base.activity.BaseActivity
import com.base.bean.SendBean
import com.ext.goneViews
import com.http.HttpHelper
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.login.bean.LoginBean
import com.utils.CountDownTimerUtils
import com.utils.PreferenceHelper
import com.utils.ProgressDialogHelper
import com.utils.StringHelper
import com.utils.ToastHelper

/**
 * Registers a user and returns RESULT_OK with the "shopId" extra. The WeChat binding screens reuse
 * it, changing only the members below; an "authToken" extra is sent as authtoken.
 */
open class RegisterActivity : BaseActivity() {
    /**
     * Put into centerText by initView.
     */
    protected open val pageTitle = "注册"
    /**
     * Sent as the SMS "event" parameter.
     */
    protected open val smsEvent = "register"
    /**
     * Path after the home URL for the confirm request.
     */
    protected open val api = "api/user/register"
    /** The inputs shown, in check order, with the parameter each is sent as; the rest are hidden. */
    protected open val inputs = listOf(
        R.id.inputPhoneNumber to "mobile", R.id.inputCodeView to "captcha",
        R.id.inputPwdView to "password", R.id.inputInviteCode to "invite_code"
    )

    override fun getLayoutResource(): Int = R.layout.activity_register

    override fun initView() {
        findViewById<TextView>(R.id.centerText)?.text = pageTitle
        val shown = inputs.map { it.first }
        // Each of the four ids must exist in the layout, or the !! fails; those not listed in
        // inputs have their row hidden.
        for (id in listOf(R.id.inputPhoneNumber, R.id.inputCodeView, R.id.inputPwdView, R.id.inputInviteCode)) {
            // Each input sits in its own row.
            if (id !in shown) (findViewById<View>(id)!!.parent as View).goneViews()
        }
    }

    override fun initData() {
    }

    override fun setListener() {
        findViewById<View>(R.id.backLayout)?.setOnClickListener { finish() }
        findViewById<View>(R.id.getCodeBtn)?.setOnClickListener {
            val phone = findViewById<EditText>(R.id.inputPhoneNumber)!!
            // An empty phone shows its hint as the toast and sends nothing.
            if (TextUtils.isEmpty(phone.text)) {
                ToastHelper.shortToast(this, phone.hint)
                return@setOnClickListener
            }
            post("api/sms/send", mapOf("mobile" to phone.text.toString(), "event" to smsEvent), SendBean::class.java) {
                // errmsg is shown on success as well as on failure.
                ToastHelper.shortToast(this, it.errmsg)
                if (200 == it.errcode) {
                    // A 60000 ms countdown ticking every 1000 ms starts only when errcode is 200.
                    CountDownTimerUtils(findViewById<TextView>(R.id.getCodeBtn)!!, 60000, 1000).start()
                }
            }
        }
        findViewById<View>(R.id.confirmBtn)?.setOnClickListener {
            val map = hashMapOf<String, Any?>()
            // Inputs are checked in list order and the first empty one stops the request; for
            // example, with phone and code both empty, only the phone hint is shown.
            for ((id, key) in inputs) {
                val input = findViewById<EditText>(id)!!
                if (TextUtils.isEmpty(input.text)) {
                    ToastHelper.shortToast(this, input.hint)
                    return@setOnClickListener
                }
                map[key] = input.text.toString()
            }
            // The authtoken parameter is sent only when the starting intent carries an authToken
            // extra.
            intent.getStringExtra("authToken")?.let { map["authtoken"] = it }
            post(api, map, LoginBean::class.java) {
                if (200 == it.errcode) {
                    val data = it.data as LoginBean
                    // Saves the mobile as the account, the token, and the whole raw reply as user
                    // info.
                    PreferenceHelper.getInstance(this).setAccount(data.userinfo.mobile)
                    PreferenceHelper.getInstance(this).setToken(data.userinfo.token)
                    PreferenceHelper.getInstance(this).setUserInfo(it.text)
                    // The caller reads the shop id from the "shopId" extra of the RESULT_OK
                    // intent.
                    setResult(RESULT_OK, Intent().putExtra("shopId", data.userinfo.shop_id))
                    finish()
                } else {
                    ToastHelper.shortToast(this, it.errmsg)
                }
            }
        }
    }

    private fun post(path: String, map: Map<String, Any?>, bean: Class<*>, back: (HttpResult<*>) -> Unit) {
        // The dialog is closed first thing in the callback, before back runs, whatever the answer.
        ProgressDialogHelper.showProgressDialog(this, "")
        HttpHelper.post(this, StringHelper.getHomeUrl(this) + path, map, bean, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel?) {
                ProgressDialogHelper.cancelProgressDialog()
                back(model as HttpResult<*>)
            }
        })
    }
}
