/*
 * Gets the current user's IM token from the gettoken endpoint and hands it to the IM client. A
 * connect happens only when errcode is 200 and the token is non-empty. Any other answer is only
 * logged, with the app key alongside the server message.
 */
package com.rongclound.utils

import android.content.Context
import com.http.HttpHelper
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.utils.LogHelper
import com.utils.StringHelper
import com.imsdk.ImClient

object RongCloundHelper {
    class TokenBean {
        var token: String? = null
    }

    /** Fetches the user's IM token and connects with it; the client must already be inited with appKey. */
    fun requestGetToken(context: Context, appKey: String) {
        HttpHelper.post(context, StringHelper.getHomeUrl(context) + "api/im/gettoken", hashMapOf<String, Any?>(), TokenBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel?) {
                val result = model as HttpResult<*>
                // A body of another type or a null body gives a null token, which takes the
                // logging branch.
                val token = (result.data as? TokenBean)?.token
                if (200 == result.errcode && !token.isNullOrEmpty()) {
                    ImClient.connect(token)
                } else {
                    LogHelper.i("RongCloundHelper===", "appKey===$appKey===" + result.errmsg)
                }
            }
        })
    }
}
