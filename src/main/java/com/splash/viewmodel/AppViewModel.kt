/*
 * Fetches the app config and publishes the raw HttpResult through a LiveData. requestConfig posts
 * an empty parameter map to the config endpoint, optionally wrapped in the shared progress dialog.
 * Its callback closes that dialog and calls postValue, which hands the answer to observers of
 * requestConfigResult on the main thread.
 */
package com.splash.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.splash.bean.ConfigBean
import com.http.HttpHelper
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.utils.ProgressDialogHelper
import com.utils.StringHelper

class AppViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * A MediatorLiveData keeps the latest answer, so an observer added after the answer arrived
     * still receives it.
     */
    private val configLiveData=MediatorLiveData<HttpResult<*>>()

    fun requestConfig(context: Context?,showProgressDialog : Boolean=true) {
        if (showProgressDialog){
            ProgressDialogHelper.showProgressDialog(context, "")
        }

        val map= hashMapOf<String, Any?>().apply {
        }
        HttpHelper.post(context,StringHelper.getHomeUrl(context)+"api/common/config",map,ConfigBean::class.java,object :INetListenner<IBaseModel>{
            override fun onResult(model: IBaseModel?) {
                val httpResult: HttpResult<*> = model as HttpResult<*>
                if (showProgressDialog){
                    ProgressDialogHelper.cancelProgressDialog()
                }
                configLiveData.postValue(httpResult)
            }
        })
    }
    fun requestConfigResult():LiveData<HttpResult<*>>{
        return configLiveData
    }
}
