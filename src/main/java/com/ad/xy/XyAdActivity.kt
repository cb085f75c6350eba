/*
 * Shows one ad inside this screen, chosen by a channel, a type and an id that startActivity puts
 * into the launching Intent. initData reads those extras back into fields and loads an ad only
 * when the channel is "xyad", branching on the type. One branch embeds a draw-video fragment from
 * AdSdk. The reward, full-screen and interstitial branches hand a state callback to XyAdHelper and
 * close the screen when the ad closes or fails. A finished reward, or a completed video in the
 * default branch, is reported to the server through requestWatched.
 */
package com.ad.xy

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import cn.rongcloud.im.R
import com.base.activity.BaseActivity
import com.base.bean.CommonEmptyBean
import com.ext.showViews
import com.http.HttpHelper
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.mob.adsdk.AdSdk
import com.utils.ColorHelper
import com.utils.LogHelper
import com.utils.StringHelper
import com.utils.ToastHelper

class XyAdActivity : BaseActivity() {
    companion object {
        /**
         * The Intent is built even when context is null, but the safe call then skips
         * startActivity, so nothing is launched.
         */
        fun startActivity(context: Context?, adChannel: String, adType: String, adId: String) {
            LogHelper.i("data===","======3")

            val intent = Intent(context, XyAdActivity::class.java)
            intent.putExtra("adChannel", adChannel)
            intent.putExtra("adType", adType)
            intent.putExtra("adId", adId)

            context?.startActivity(intent)
        }
    }

    /**
     * These fields start as empty strings, so a missing extra leaves its field empty rather than
     * null; with an empty channel, initData loads no ad.
     */
    private var getAdChannel = ""
    private var getAdType = ""
    private var getAdId = ""

    override fun getLayoutResource(): Int {
        return R.layout.activity_xy_ad
    }

    override fun initView() {
        // The back layout is the only exit this screen offers before an ad callback calls
        // finish().
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            finish()
        }
    }

    override fun setListener() {
    }

    override fun initData() {
        // TextUtils.isEmpty is true for both null and "", so a field is overwritten only when its
        // extra has text.
        if(!TextUtils.isEmpty(intent.getStringExtra("adChannel"))){
            getAdChannel = intent.getStringExtra("adChannel")
        }
        if(!TextUtils.isEmpty(intent.getStringExtra("adType"))){
            getAdType = intent.getStringExtra("adType")
        }
        if(!TextUtils.isEmpty(intent.getStringExtra("adId"))){
            getAdId = intent.getStringExtra("adId")
        }


        LogHelper.i(
            "XyAdHelper===",
            "getAdChannel===${getAdChannel}===getAdType===${getAdType}===getAdId===${getAdId}"
        )

        // Any other channel, including the empty default, skips every branch. For example, channel
        // "xyad" with type "RewardVideo" takes the reward branch, and an unrecognised type such as
        // "Other" falls to the else branch.
        if ("xyad" == getAdChannel) {
            when (getAdType) {
                "KuaishouVideo" -> {
                    //快手信息流
                    setTitleLayoutColor(
                        this,
                        ColorHelper.getColor(this, R.color.black_3)
                    )
                    showViews(findViewById<LinearLayout>(R.id.backLayout))
                    //获取到DrawVideoFragment
                    val drawVideoFragment = AdSdk.getInstance().getDrawVideoFragment(
                        this,
                        "df1",
                        object : AdSdk.DrawVideoListener {
                            override fun onError(id: String, code: Int, message: String) {

                            }

                            override fun onVideoShow(id: String, videoType: Int) {

                            }

                            override fun onVideoStart(id: String, videoType: Int) {

                            }

                            override fun onVideoPause(id: String, videoType: Int) {

                            }

                            override fun onVideoResume(id: String, videoType: Int) {

                            }

                            override fun onVideoComplete(id: String, videoType: Int) {

                            }

                            override fun onVideoError(
                                id: String,
                                videoType: Int,
                                code: Int
                            ) {

                            }
                        })
                    //假设R.id.container已经定义好，可以在布局文件中指定
                    supportFragmentManager.beginTransaction()
                        .replace(com.young.cn.R.id.container, drawVideoFragment)
                        .commitNowAllowingStateLoss()
                }
                "RewardVideo" -> {
                    //快手激励视频
                    findViewById<FrameLayout>(R.id.containerLayout)?.background?.alpha = 0

                    // This flag is a local captured by the callback, so each reward load keeps its
                    // own state. Trace: "onReward" sets it to true, and a later "onAdClose" then
                    // calls requestWatched. Closing without "onReward" finishes with no request.
                    var isReward = false

                    XyAdHelper.loadXyRewardVideoAd(mBaseActivity(),
                        { state, msg ->
                            LogHelper.i("XyAdHelper===","loadXyRewardVideoAd===isReward===${isReward}")
                            when (state) {
                                "onReward" -> {
                                    isReward = true
                                }
                                "onAdClose" -> {
                                    if (isReward) { //激励观看完
                                        // On close, msg is sent as the video id. On "onError" the
                                        // same msg parameter is shown as a toast instead.
                                        requestWatched(mBaseActivity(), msg)
                                    }
                                    // The flag is cleared before finish(), so any further close
                                    // callback cannot report the reward twice.
                                    isReward = false
                                    finish()
                                }
                                "onError" -> {
                                    ToastHelper.shortToast(mBaseActivity(), msg)
                                    finish()
                                }
                            }
                        })
                }
                "FullScreenInterstitialAd" -> {
                    //快手全屏视频
                    findViewById<FrameLayout>(R.id.containerLayout)?.background?.alpha = 0

                    // Only "onAdClose" and "onError" are handled. Any other state leaves the
                    // screen open until one of those two states arrives.
                    XyAdHelper.loadXyFullScreenInterstitialAd(
                        mBaseActivity(),
                        { state, msg ->
                            when (state) {
                                "onAdClose" -> {
                                    finish()
                                }
                                "onError" -> {
                                    ToastHelper.shortToast(mBaseActivity(), msg)
                                    finish()
                                }
                            }
                        })
                }
                "InterstitialAd" -> {
                    //快手插屏
                    findViewById<FrameLayout>(R.id.containerLayout)?.background?.alpha = 0

                    // The interstitial branch matches the full-screen branch: only close and error
                    // finish the screen, and an error also shows msg as a toast.
                    XyAdHelper.loadXyInterstitialAd(
                        mBaseActivity(),
                        { state, msg ->
                            when (state) {
                                "onAdClose" -> {
                                    finish()
                                }
                                "onError" -> {
                                    ToastHelper.shortToast(mBaseActivity(), msg)
                                    finish()
                                }
                            }
                        })
                }
                else -> {
                    //快手瀑布流
                    XyAdHelper.loadXyDrawVideoAd(mBaseActivity(),findViewById<FrameLayout>(R.id.containerLayout),
                        { state, msg ->
                            when (state) {
                                "onVideoComplete" -> {
                                    // This branch never calls finish(), so each "onVideoComplete"
                                    // callback sends its own watched request while the screen
                                    // stays open.
                                    requestWatched(mBaseActivity(), msg)
                                }
                            }
                        })
                }
            }
        }
    }

    /**
     * 激励观看完
     */
    private fun requestWatched(context: Context, videoId: String) {
        // The server receives a single field, video_id, set from the msg passed by the ad
        // callback.
        val params = HashMap<String, String>()
        params["video_id"] = videoId
        // The endpoint is the home URL joined with "api/video/watched", so it depends on
        // getHomeUrl ending with a slash. The response is parsed as CommonEmptyBean.
        HttpHelper.post(
            context, StringHelper.getHomeUrl(context) + "api/video/watched",
            params, CommonEmptyBean::class.java, object : INetListenner<IBaseModel> {
                override fun onResult(baseModel: IBaseModel?) {
                    // The result is shown as a toast without checking for success, so the user
                    // sees whatever errmsg the server returns.
                    val result = baseModel as HttpResult<*>
                    ToastHelper.shortToast(context, result.getErrmsg())
                }
            }
        )
    }
}
