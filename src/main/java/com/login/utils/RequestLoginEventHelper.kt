/*
 * Asks the server whether a post-login event is pending and, if so, opens the matching commodity
 * screen. requestLoginEvent can show a progress dialog, then posts an empty body to the home URL's
 * loginevent endpoint. It handles the reply in the callback, which closes the dialog before
 * routing.
 */
package com.login.utils

import android.content.Context
import android.text.TextUtils
import com.http.HttpHelper
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.login.bean.LoginEventBean
import com.nearshop.activity.NearShopCommodityDetailActivity
import com.ralvevio.activity.RalveVioCommodityDetailActivity
import com.utils.ProgressDialogHelper
import com.utils.StringHelper
import com.utils.ToastHelper

object RequestLoginEventHelper {
    fun requestLoginEvent(context: Context, showProgressDialog: Boolean = true) {
        if (showProgressDialog) {
            ProgressDialogHelper.showProgressDialog(context, "")
        }
        val map = HashMap<String, Any>()
        HttpHelper.post(
            context, StringHelper.getHomeUrl(context) + "api/user/loginevent", map,
            LoginEventBean::class.java, object : INetListenner<IBaseModel> {
                override fun onResult(model: IBaseModel) {
                    // The cast is unchecked and relies on HttpHelper having parsed the body as
                    // LoginEventBean, the class passed above.
                    val result: HttpResult<LoginEventBean> = model as HttpResult<LoginEventBean>
                    if (showProgressDialog) {
                        ProgressDialogHelper.cancelProgressDialog()
                    }
                    if (result.errcode == 200) {
                        val bean = result.data
                        if (!TextUtils.isEmpty(bean.event_type)) {
                            if (bean.event_type.equals("ashopitem")) {
                                // event_param is split on | and the second piece is used, so for
                                // x|42 the screen gets 42. A value with no | makes index 1 throw.
                                NearShopCommodityDetailActivity.start(
                                    context,
                                    bean.event_param.split("|")[1]
                                )
                            } else if (bean.event_type.equals("pointitem")) {
                                // Here the whole event_param is passed unsplit. Any other event
                                // type opens nothing.
                                RalveVioCommodityDetailActivity.startActivity(
                                    context,
                                    null,
                                    null,
                                    null,
                                    bean.event_param,
                                )
                            }
                        }
                    } else {
                        // Any errcode other than 200 shows the server's errmsg instead.
                        ToastHelper.shortToast(context, result.errmsg)
                    }
                }
            })
    }
}
