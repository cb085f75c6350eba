/*
 * Sends a chosen area id to api/user/setarea and puts the HttpResult into a LiveData that
 * observers read through requestSetAreaResult. The answer's data is parsed as CommonEmptyBean, so
 * only errcode and errmsg carry meaning. The progress dialog, when requested, is closed before the
 * result is posted.
 */
package com.dorreria

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.base.bean.CommonEmptyBean
import com.http.HttpHelper
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.utils.ProgressDialogHelper
import com.utils.StringHelper

class UserViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Reused by each call, so observers get one value per answer and the newest replaces the older
     * one.
     */
    private val setAreaLiveData=MediatorLiveData<HttpResult<*>>()

    fun requestSetArea(context: Context?,areaId:String,showProgressDialog : Boolean=true) {
        if (showProgressDialog){
            ProgressDialogHelper.showProgressDialog(context, "")
        }

        val map= hashMapOf<String, Any?>().apply {
            put("area_id",areaId)
        }
        HttpHelper.post(context,StringHelper.getHomeUrl(context)+"api/user/setarea",map,CommonEmptyBean::class.java,object :INetListenner<IBaseModel>{
            override fun onResult(model: IBaseModel?) {
                // HttpHelper passes an HttpResult even when the request fails, so this cast holds
                // on both paths.
                val httpResult: HttpResult<*> = model as HttpResult<*>
                if (showProgressDialog){
                    ProgressDialogHelper.cancelProgressDialog()
                }
                setAreaLiveData.postValue(httpResult)
            }
        })
    }
    fun requestSetAreaResult():LiveData<HttpResult<*>>{
        return setAreaLiveData
    }
}
