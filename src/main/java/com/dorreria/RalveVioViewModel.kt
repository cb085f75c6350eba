/*
 * Posts an item id to api/ralvevio/iteminfo, parsing the data as RalveVioCommodityDetailBean, and
 * puts each HttpResult into a LiveData that observers get through requestDetailResult. The
 * progress dialog is optional and is closed before the result is posted. Each new answer replaces
 * the previous value, so an observer sees the latest one.
 */
package com.dorreria

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.ralvevio.bean.RalveVioCommodityDetailBean
import com.http.HttpHelper
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.utils.ProgressDialogHelper
import com.utils.StringHelper

class RalveVioViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Shared by every requestDetail call, so answers from overlapping requests land in the same
     * LiveData in the order they arrive.
     */
    private val detailLiveData=MediatorLiveData<HttpResult<*>>()

    fun requestDetail(context: Context?,itemId:String,showProgressDialog : Boolean=true) {
        if (showProgressDialog){
            ProgressDialogHelper.showProgressDialog(context, "")
        }

        val map= hashMapOf<String, Any?>().apply {
            put("id",itemId)
        }
        HttpHelper.post(context,StringHelper.getHomeUrl(context)+"api/ralvevio/iteminfo",map,RalveVioCommodityDetailBean::class.java,object :INetListenner<IBaseModel>{
            override fun onResult(model: IBaseModel?) {
                // HttpHelper hands every listener an HttpResult, so this cast holds for both
                // success and failure.
                val httpResult: HttpResult<*> = model as HttpResult<*>
                if (showProgressDialog){
                    ProgressDialogHelper.cancelProgressDialog()
                }
                // Failures are posted as well, with errcode -1 from HttpHelper, so observers must
                // check errcode before reading data.
                detailLiveData.postValue(httpResult)
            }
        })
    }
    fun requestDetailResult():LiveData<HttpResult<*>>{
        return detailLiveData
    }
}
