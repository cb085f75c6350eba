/*
 * Wraps five task endpoints, and each one pairs a request method with an accessor for the LiveData
 * that observers read its parsed result from. Every request builds a form map and sends it with
 * HttpHelper.post, passing the bean class that the response is parsed into. The callback casts the
 * model to HttpResult, closes the progress dialog if this call opened one, and posts the result.
 * The five streams are independent and need no order of calls. A posted result stays as the
 * current value, so an observer that subscribes later still receives it.
 */
package com.dorreria

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.ad.bean.AdListBean
import com.base.bean.CommonEmptyBean
import com.http.HttpHelper
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.task.bean.TaskBean
import com.task.bean.TaskConfigBean
import com.utils.ProgressDialogHelper
import com.utils.StringHelper

class TaskViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * There is one stream for each endpoint, and only its own request callback writes it. Writing
     * through postValue lets the callback set it from any thread.
     */
    private val adListLiveData=MediatorLiveData<HttpResult<*>>()
    private val configLiveData=MediatorLiveData<HttpResult<*>>()
    private val taskLiveData=MediatorLiveData<HttpResult<*>>()
    private val scTaskLiveData=MediatorLiveData<HttpResult<*>>()
    private val cjRecLiveData=MediatorLiveData<HttpResult<*>>()

    /**
     * Sends an empty map and never shows a progress dialog, whatever the caller's context.
     */
    fun requestAdList(context: Context?) {

        val map= hashMapOf<String, Any?>().apply {

        }
        HttpHelper.post(context,StringHelper.getHomeUrl(context)+"api/task/adlist",map,AdListBean::class.java,object :INetListenner<IBaseModel>{
            override fun onResult(model: IBaseModel?) {
                val httpResult: HttpResult<*> = model as HttpResult<*>
                adListLiveData.postValue(httpResult)
            }
        })
    }
    fun requestAdListResult():LiveData<HttpResult<*>>{
        return adListLiveData
    }


    /**
     * Shows a progress dialog by default, and the callback cancels it only when this call showed
     * it.
     */
    fun requestConfig(context: Context?,showProgressDialog : Boolean=true) {
        if (showProgressDialog){
            ProgressDialogHelper.showProgressDialog(context, "")
        }

        val map= hashMapOf<String, Any?>().apply {

        }
        HttpHelper.post(context,StringHelper.getHomeUrl(context)+"api/task/config",map,TaskConfigBean::class.java,object :INetListenner<IBaseModel>{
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

    /**
     * Unlike the other dialog-capable requests, this one defaults to no progress dialog.
     */
    fun requestTask(context: Context?,showProgressDialog : Boolean=false) {
        if (showProgressDialog){
            ProgressDialogHelper.showProgressDialog(context, "")
        }

        val map= hashMapOf<String, Any?>().apply {

        }
        HttpHelper.post(context,StringHelper.getHomeUrl(context)+"api/task/index",map,TaskBean::class.java,object :INetListenner<IBaseModel>{
            override fun onResult(model: IBaseModel?) {
                val httpResult: HttpResult<*> = model as HttpResult<*>
                if (showProgressDialog){
                    ProgressDialogHelper.cancelProgressDialog()
                }
                taskLiveData.postValue(httpResult)
            }
        })
    }
    fun requestTaskResult():LiveData<HttpResult<*>>{
        return taskLiveData
    }





    /**
     * Sends only the given id. The answer is parsed into CommonEmptyBean, the same bean that
     * requestCjRec uses.
     */
    fun requestScTask(context: Context?,id:String,showProgressDialog : Boolean=true) {
        if (showProgressDialog){
            ProgressDialogHelper.showProgressDialog(context, "")
        }

        val map= hashMapOf<String, Any?>().apply {

            put("id",id)
        }
        HttpHelper.post(context,StringHelper.getHomeUrl(context)+"api/task/sctask",map,CommonEmptyBean::class.java,object :INetListenner<IBaseModel>{
            override fun onResult(model: IBaseModel?) {
                val httpResult: HttpResult<*> = model as HttpResult<*>
                if (showProgressDialog){
                    ProgressDialogHelper.cancelProgressDialog()
                }
                scTaskLiveData.postValue(httpResult)
            }
        })
    }
    fun requestScTaskResult():LiveData<HttpResult<*>>{
        return scTaskLiveData
    }



    /**
     * Sends the given type as the only parameter, and the answer is parsed into CommonEmptyBean.
     */
    fun requestCjRec(context: Context?,type:String,showProgressDialog : Boolean=true) {
        if (showProgressDialog){
            ProgressDialogHelper.showProgressDialog(context, "")
        }

        val map= hashMapOf<String, Any?>().apply {

            put("type",type)
        }
        HttpHelper.post(context,StringHelper.getHomeUrl(context)+"api/task/cjrec",map,CommonEmptyBean::class.java,object :INetListenner<IBaseModel>{
            override fun onResult(model: IBaseModel?) {
                val httpResult: HttpResult<*> = model as HttpResult<*>
                if (showProgressDialog){
                    ProgressDialogHelper.cancelProgressDialog()
                }
                // postValue hands the value to the main thread. If several results arrive before
                // that thread runs, observers see only the last one.
                cjRecLiveData.postValue(httpResult)
            }
        })
    }
    /**
     * Returned as read-only LiveData, so callers can observe the stream but cannot post to it.
     */
    fun requestCjRecResult():LiveData<HttpResult<*>>{
        return cjRecLiveData
    }






}
