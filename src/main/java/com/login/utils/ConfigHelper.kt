/*
 * Copies a server config bean into local preferences so later screens can read payment switches,
 * labels, feedback and share texts, and display settings. saveData is the single entry point. Most
 * values go through PreferenceHelper under fixed keys, while the pay list and three item settings
 * go through StringHelper setters. Optional strings are stored only when non-empty, so an absent
 * value keeps whatever an earlier call saved. The load image is the exception: it is reset when
 * absent.
 */
package com.login.utils

import android.content.Context
import android.text.TextUtils
import com.splash.bean.ConfigBean
import com.utils.PreferenceHelper
import com.utils.StringHelper

object ConfigHelper {
    fun saveData(context: Context, bean: ConfigBean) {
        // All writes share one try block. If a line throws, the writes after it are skipped, while
        // the keys already written keep their new values.
        try {
            // These switch values are written unconditionally, so whatever the bean holds,
            // including null, is passed straight to put.
            PreferenceHelper.getInstance(context).put("alipayOpen", bean.alipay_open)
            PreferenceHelper.getInstance(context).put("wxpayOpen", bean.wxpay_open)
            PreferenceHelper.getInstance(context).put("adAlliance", bean.ad_alliance)
            // A null or empty pay list skips the write, which leaves the list stored by an earlier
            // call in place.
            if (bean.pay_list != null && !bean.pay_list.isEmpty()) {
                StringHelper.setPayList(context, bean.pay_list)
            }
            PreferenceHelper.getInstance(context).put("showRecommendCode", bean.show_recommendcode)
            // The safe calls make each buy_list value null when privilege or buy_list is missing,
            // and that null still reaches put.
            PreferenceHelper.getInstance(context).put("buyListQrCode", bean.privilege?.buy_list?.qrcode)
            PreferenceHelper.getInstance(context).put("buyListOline", bean.privilege?.buy_list?.oline)
            PreferenceHelper.getInstance(context).put("buyListCard", bean.privilege?.buy_list?.card)
            PreferenceHelper.getInstance(context).put("pointLabel", bean.client_point_label)
            PreferenceHelper.getInstance(context).put(
                "exchangeBalanceLabel",
                bean.client_exchange_balance_label
            )
            PreferenceHelper.getInstance(context).put("couponLabel", bean.client_coupon_label)
            PreferenceHelper.getInstance(context).put("balanceLabel", bean.client_balance_label)
            // From here on, each optional text is saved only when it has characters. A null or
            // empty field leaves the stored key unchanged.
            if (bean.feedback_title != null && !TextUtils.isEmpty(bean.feedback_title)) {
                PreferenceHelper.getInstance(context).put("feedBackTitle", bean.feedback_title)
            }
            if (bean.feedback_pic_tip != null && !TextUtils.isEmpty(bean.feedback_pic_tip)) {
                PreferenceHelper.getInstance(context).put("feedBackPicTip", bean.feedback_pic_tip)
            }
            if (bean.feedback_bg_tip != null && !TextUtils.isEmpty(bean.feedback_bg_tip)) {
                PreferenceHelper.getInstance(context).put("feedBackBgTip", bean.feedback_bg_tip)
            }
            if (bean.im_share_title != null && !TextUtils.isEmpty(bean.im_share_title)) {
                PreferenceHelper.getInstance(context).put("imShareTitle", bean.im_share_title)
            }
            if (bean.im_share_content != null && !TextUtils.isEmpty(bean.im_share_content)) {
                PreferenceHelper.getInstance(context).put("imShareContent", bean.im_share_content)
            }
            if (bean.im_share_url != null && !TextUtils.isEmpty(bean.im_share_url)) {
                PreferenceHelper.getInstance(context).put("imShareUrl", bean.im_share_url)
            }
            if (bean.appload_img != null && !TextUtils.isEmpty(bean.appload_img)) {
                PreferenceHelper.getInstance(context).put("appLoadImg", bean.appload_img)
            } else {
                PreferenceHelper.getInstance(context).put("appLoadImg", "")
            }
            if (bean.wx_share_type != null && !TextUtils.isEmpty(bean.wx_share_type)) {
                PreferenceHelper.getInstance(context).put("wxShareType", bean.wx_share_type)
            }
            if (bean.ai_search != null && !TextUtils.isEmpty(bean.ai_search)) {
                PreferenceHelper.getInstance(context).put("aiSearch", bean.ai_search)
            }
            PreferenceHelper.getInstance(context).put("weChatLoginOpen", bean.client_wxlogin_open)
            PreferenceHelper.getInstance(context).put("imOpen", bean.im_open)
            // These three settings follow the same non-empty rule but are stored through
            // StringHelper setters instead of fixed PreferenceHelper keys.
            if (bean.ralvevio_item_show_type != null && !TextUtils.isEmpty(bean.ralvevio_item_show_type)) {
                StringHelper.setRalveVioCommodityShowType(
                    context,
                    bean.ralvevio_item_show_type
                )
            }
            if (bean.client_open_logout != null && !TextUtils.isEmpty(bean.client_open_logout)) {
                StringHelper.setClientOpenLogOut(context, bean.client_open_logout)
            }
            if (bean.ralvevio_iteminfo_ver != null && !TextUtils.isEmpty(bean.ralvevio_iteminfo_ver)) {
                StringHelper.setRalveVioCommodityDetailType(
                    context,
                    bean.ralvevio_iteminfo_ver
                )
            }
        } catch (e: Exception) {
            // The exception is only printed, so the caller gets no signal that some keys were not
            // written.
            e.printStackTrace()
        }
    }
}
