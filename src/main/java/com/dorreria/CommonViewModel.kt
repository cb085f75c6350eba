/*
 * Fetches the area list under a parent id from one of two endpoints and passes the parsed result
 * to observers through one LiveData. A caller starts a request with requestGetAreaList and
 * observes requestGetAreaListResult. Each request records its id as the latest, and its callback
 * posts only while that id still matches, so answers for superseded ids never reach observers.
 */
package com.dorreria

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.elrara.bean.GetAreaListBean
import com.http.HttpHelper
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.utils.ProgressDialogHelper
import com.utils.StringHelper

class CommonViewModel(application: Application) : AndroidViewModel(application) {

    private val getAreaListLiveData = MediatorLiveData<HttpResult<*>>()
    // Parent id of the latest area-list request. An older request's answer is dropped, so it can't
    // fill the level that the latest request is for.
    private var getAreaListAid = ""

    /**
     * urlType chooses the endpoint: the default "3" calls api/common/getarealist, and any other
     * value, such as "2", calls api/common/getarealist2.
     */
    fun requestGetAreaList(context: Context?, aid: String, urlType: String = "3", showProgressDialog : Boolean=true) {
        if (showProgressDialog){
            ProgressDialogHelper.showProgressDialog(context, "")
        }

        getAreaListAid = aid
        val map = hashMapOf<String, Any>().apply {
            put("aid", aid)
        }
        HttpHelper.post(
            context,
            StringHelper.getHomeUrl(context) + if ("3"==urlType) "api/common/getarealist" else "api/common/getarealist2",
            map, GetAreaListBean::class.java, object : INetListenner<IBaseModel> {
                override fun onResult(model: IBaseModel?) {
                    val httpResult: HttpResult<*> = model as HttpResult<*>
                    // The dialog is closed even when the answer is dropped below, so a superseded
                    // request still clears the dialog it opened.
                    if (showProgressDialog){
                        ProgressDialogHelper.cancelProgressDialog()
                    }
                    // aid is the value captured by this call and getAreaListAid is the latest one.
                    // For example, requests for "10" then "20" leave "20" stored, so only the "20"
                    // answer is posted.
                    if (aid == getAreaListAid) getAreaListLiveData.postValue(httpResult)
                }
            }
        )
    }
    fun requestGetAreaListResult():LiveData<HttpResult<*>>{
        return getAreaListLiveData
    }
}
