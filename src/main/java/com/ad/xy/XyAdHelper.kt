/*
 * Wraps a third-party ad SDK behind one singleton. init configures the shared AdSdk instance with
 * an app id, and each load method then requests one ad format for a fixed slot id. Every SDK
 * listener event is forwarded to a single caller lambda as an action string plus a message. The
 * action string equals the listener method's name, and the message is the ad id, or an assembled
 * error text. The load methods share no state with init or with each other beyond
 * AdSdk.getInstance().
 */
package com.ad.xy

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import cn.rongcloud.im.R
import com.mob.adsdk.AdConfig
import com.mob.adsdk.AdSdk
import com.utils.LogHelper

/**
 * Holds no fields, so nothing about a loaded ad outlives a call except the draw-video ad that
 * loadXyDrawVideoAd returns.
 */
object XyAdHelper {

    /**
     * Init result is only logged, never reported back, so a caller cannot tell from this method
     * whether the SDK came up.
     */
    fun init(context: Context?, appId: String) {
        // A null or empty appId skips SDK init completely and leaves only a log line behind;
        // TextUtils.isEmpty treats both the same way.
        if (!TextUtils.isEmpty(appId)) {
            // Builds the config with debug turned off and hands it to the SDK together with a
            // listener whose two outcomes are just logged.
            AdSdk.getInstance().init(context, AdConfig.Builder()
                    .appId(appId)
                    .debug(false)
                    .build(), object : AdSdk.InitListener {
                override fun onSuccess() {
                    LogHelper.i("XyAdHelper===", "init===onSuccess===")
                }

                override fun onFailure() {
                    LogHelper.i("XyAdHelper===", "init===onFailure===")
                }

            }
            )
        } else {
            LogHelper.i("XyAdHelper===", "===appId为空===")
        }
    }

    /**
     * 开屏
     */
    fun loadXySplashAd(activity: Activity?, container: ViewGroup?, callBack: (action:String, msg:String)->Unit) {
        // Slot ids are fixed per format inside each method, so callers choose the ad format by
        // method, never the slot.
        val slotId = "s1";
        // 5 * 1000 gives 5000, which is passed as the SDK's hide-time argument for the splash.
        val hideTime = 5 * 1000
        // The container is handed to the SDK together with the slot, and each of the five splash
        // events is mirrored to callBack under its own method name.
        AdSdk.getInstance().loadSplashAd(activity, slotId, container, hideTime, object : AdSdk.SplashAdListener {

            override fun onAdLoad(id: String) {
                LogHelper.i("XyAdHelper===", "loadXySplashAd===onAdLoad===id===" + id)
                callBack.invoke("onAdLoad", id)
            }

            override fun onAdShow(id: String) {
                LogHelper.i("XyAdHelper===", "loadXySplashAd===onAdShow===id===" + id)
                callBack.invoke("onAdShow", id)
            }

            override fun onAdDismiss(id: String) {
                LogHelper.i("XyAdHelper===", "loadXySplashAd===onAdDismiss===id===" + id)
                callBack.invoke("onAdDismiss", id)
            }

            override fun onAdClick(id: String) {
                LogHelper.i("XyAdHelper===", "loadXySplashAd===onAdClick===id===" + id)
                callBack.invoke("onAdClick", id)
            }

            override fun onError(id: String, code: Int, message: String) {
                LogHelper.i("XyAdHelper===", "loadXySplashAd===onError===id===" + id + "===code===" + code + "===message===" + message)
                // Errors become one flat message; for example id "a", code 3 and message "x" yield
                // "id===a===code===3===message===x", so callers must parse the string to get the
                // code.
                callBack.invoke("onError", "id===" + id + "===code===" + code + "===message===" + message)
            }
        })
    }

    /**
     * 激励视频
     */
    fun loadXyRewardVideoAd(activity: Activity?, callBack: (action:String, msg:String)->Unit) {
        val slotId = "rv1";
        // Events arrive in whatever order the SDK calls them; this wrapper adds no ordering and no
        // checks between onVideoCached, onReward and onAdClose.
        AdSdk.getInstance().loadRewardVideoAd(activity, slotId, false, object : AdSdk.RewardVideoAdListener {
            override fun onAdLoad(id: String) {
                LogHelper.i("XyAdHelper===", "loadXyRewardVideoAd===onAdLoad===id===" + id)
                callBack.invoke("onAdLoad", id)
            }

            override fun onVideoCached(id: String) {
                LogHelper.i("XyAdHelper===", "loadXyRewardVideoAd===onVideoCached===id===" + id)
                callBack.invoke("onVideoCached", id)
            }

            override fun onAdShow(id: String) {
                LogHelper.i("XyAdHelper===", "loadXyRewardVideoAd===onAdShow===id===" + id)
                callBack.invoke("onAdShow", id)
            }

            override fun onReward(id: String) {
                LogHelper.i("XyAdHelper===", "loadXyRewardVideoAd===onReward===id===" + id)
                // Callers that act on the reward must compare against the exact string "onReward",
                // since actions are plain strings rather than an enum.
                callBack.invoke("onReward", id)
            }

            override fun onAdClick(id: String) {
                LogHelper.i("XyAdHelper===", "loadXyRewardVideoAd===onAdClick===id===" + id)
                callBack.invoke("onAdClick", id)
            }

            override fun onVideoComplete(id: String) {
                LogHelper.i("XyAdHelper===", "loadXyRewardVideoAd===onVideoComplete===id===" + id)
                callBack.invoke("onVideoComplete", id)
            }

            override fun onAdClose(id: String) {
                LogHelper.i("XyAdHelper===", "loadXyRewardVideoAd===onAdClose===id===" + id)
                callBack.invoke("onAdClose", id)
            }

            override fun onError(id: String, code: Int, message: String) {
                LogHelper.i("XyAdHelper===", "loadXyRewardVideoAd===onError===id===" + id + "===code===" + code + "===message===" + message)
                callBack.invoke("onError", "id===" + id + "===code===" + code + "===message===" + message)
            }
        })
    }

    /**
     * 插屏广告
     */
    fun loadXyInterstitialAd(activity: Activity?, callBack: (action:String, msg:String)->Unit) {
        val slotId = "i1";
        // Width is the screen width in pixels minus twice the activity_content_padding dimension,
        // then converted by XyDensityUtils.px2dip. For example, 1080 px minus 2 × 48 px gives 984
        // px before conversion. getDimension returns a Float, so the subtraction is done in
        // floating point.
        val width = XyDensityUtils.px2dip(activity, XyDensityUtils.getScreenWidth(activity) - activity?.resources!!.getDimension(R.dimen.activity_content_padding) * 2f);
        // Same five events as the full-screen variant, but this format takes the computed width
        // while the full-screen one takes none.
        AdSdk.getInstance().loadInterstitialAd(activity, slotId, width, object : AdSdk.InterstitialAdListener {
            override fun onAdLoad(id: String) {
                LogHelper.i("XyAdHelper===", "loadXyInterstitialAd===onAdLoad===id===" + id)
                callBack.invoke("onAdLoad", id)
            }

            override fun onAdShow(id: String) {
                LogHelper.i("XyAdHelper===", "loadXyInterstitialAd===onAdShow===id===" + id)
                callBack.invoke("onAdShow", id)
            }

            override fun onAdClose(id: String) {
                LogHelper.i("XyAdHelper===", "loadXyInterstitialAd===onAdClose===id===" + id)
                callBack.invoke("onAdClose", id)
            }

            override fun onAdClick(id: String) {
                LogHelper.i("XyAdHelper===", "loadXyInterstitialAd===onAdClick===id===" + id)
                callBack.invoke("onAdClick", id)
            }

            override fun onError(id: String, code: Int, message: String) {
                LogHelper.i("XyAdHelper===", "loadXyInterstitialAd===onError===id===" + id + "===code===" + code + "===message===" + message)
                callBack.invoke("onError", "id===" + id + "===code===" + code + "===message===" + message)
            }
        })
    }

    /**
     * 全屏插屏广告
     */
    fun loadXyFullScreenInterstitialAd(activity: Activity?, callBack: (action:String, msg:String)->Unit) {
        val slotId = "fi1";
        // Reuses AdSdk.InterstitialAdListener, so callers see the same action names as for the
        // sized interstitial and cannot tell the two apart from the callback alone.
        AdSdk.getInstance().loadFullScreenInterstitialAd(activity, slotId, object : AdSdk.InterstitialAdListener {

            override fun onAdLoad(id: String) {
                LogHelper.i("XyAdHelper===", "loadXyFullScreenInterstitialAd===onAdLoad===id===" + id)
                callBack.invoke("onAdLoad", id)
            }

            override fun onAdShow(id: String) {
                LogHelper.i("XyAdHelper===", "loadXyFullScreenInterstitialAd===onAdShow===id===" + id)
                callBack.invoke("onAdShow", id)
            }

            override fun onAdClose(id: String) {
                LogHelper.i("XyAdHelper===", "loadXyFullScreenInterstitialAd===onAdClose===id===" + id)
                callBack.invoke("onAdClose", id)
            }

            override fun onAdClick(id: String) {
                LogHelper.i("XyAdHelper===", "loadXyFullScreenInterstitialAd===onAdClick===id===" + id)
                callBack.invoke("onAdClick", id)
            }

            override fun onError(id: String, code: Int, message: String) {
                LogHelper.i("XyAdHelper===", "loadXyFullScreenInterstitialAd===onError===id===" + id + "===code===" + code + "===message===" + message)
                callBack.invoke("onError", "id===" + id + "===code===" + code + "===message===" + message)
            }
        })
    }

    /**
     * 竖版短视频
     */
    fun loadXyDrawVideoAd(activity: Activity?, container: ViewGroup?, callBack: (action:String, msg:String)->Unit): AdSdk.DrawVideoAd? {
        //保存当前的视频广告实例
        var mDrawVideoAd: AdSdk.DrawVideoAd? = null
        // Fixed slot "dv1"; the following literal 10 is passed straight through to
        // loadDrawVideoAd.
        val slotId = "dv1"

        AdSdk.getInstance().loadDrawVideoAd(activity, slotId, 10, object : AdSdk.DrawVideoAdListener {
            // Only the first ad of the delivered list is kept and rendered into container; any
            // further ads in the list are ignored.
            override fun onAdLoad(ads: List<AdSdk.DrawVideoAd>) {
                // The listener writes the function's local mDrawVideoAd, which Kotlin captures by
                // reference, so this assignment is what the final return statement can observe.
                mDrawVideoAd = ads[0]
                // 渲染到对应的视图上
                mDrawVideoAd?.render(container)
                LogHelper.i("XyAdHelper===", "loadXyDrawVideoAd===onAdLoad===")
                // onAdLoad reports an empty message here, unlike the other formats, because the
                // SDK hands over a list of ads rather than an id.
                callBack.invoke("onAdLoad", "")
            }

            override fun onAdShow(id: String) {
                LogHelper.i("XyAdHelper===", "loadXyDrawVideoAd===onAdShow===id===" + id)
                callBack.invoke("onAdShow", id)
            }

            override fun onAdClick(id: String) {
                LogHelper.i("XyAdHelper===", "loadXyDrawVideoAd===onAdClick===id===" + id)
                callBack.invoke("onAdClick", id)
            }

            // The three playback events, start, pause and resume, are forwarded one to one and
            // have no counterpart in the other formats.
            override fun onVideoStart(id: String) {
                LogHelper.i("XyAdHelper===", "loadXyDrawVideoAd===onVideoStart===id===" + id)
                callBack.invoke("onVideoStart", id)
            }

            override fun onVideoPause(id: String) {
                LogHelper.i("XyAdHelper===", "loadXyDrawVideoAd===onVideoPause===id===" + id)
                callBack.invoke("onVideoPause", id)
            }

            override fun onVideoResume(id: String) {
                LogHelper.i("XyAdHelper===", "loadXyDrawVideoAd===onVideoResume===id===" + id)
                callBack.invoke("onVideoResume", id)
            }

            override fun onVideoComplete(id: String) {
                LogHelper.i("XyAdHelper===", "loadXyDrawVideoAd===onVideoComplete===id===" + id)
                callBack.invoke("onVideoComplete", id)
            }

            override fun onError(id: String, code: Int, message: String) {
                LogHelper.i("XyAdHelper===", "loadXyDrawVideoAd===onError===id===" + id + "===code===" + code + "===message===" + message)
                // Error text uses the same id/code/message layout as every other format, so one
                // parser on the caller side serves all five load methods.
                callBack.invoke("onError", "id===" + id + "===code===" + code + "===message===" + message)
            }
        })

        // Null unless onAdLoad has already assigned mDrawVideoAd before loadDrawVideoAd returns:
        // the SDK may deliver the list later, or call onError instead.
        return mDrawVideoAd
    }
}
