/*
 * Reads the server base URL, stores a few config values, and builds price texts. getBalanceString
 * joins a cash price with the score, exchange balance and balance amounts, each followed by the
 * label for its type. An amount that is null, blank, non-numeric or not above zero is left out.
 */
package com.utils

import android.content.Context
import com.google.gson.Gson

object StringHelper {
    /**
     * Each endpoint path is appended directly to this value, so the stored URL must end with a
     * slash.
     */
    fun getHomeUrl(ctx: Context?): String = PreferenceHelper.getInstance(ctx).getString("homeUrl", "http://127.0.0.1:8080/")

    fun setPayList(ctx: Context?, list: List<*>) = PreferenceHelper.getInstance(ctx).put("payList", Gson().toJson(list))

    fun setRalveVioCommodityShowType(ctx: Context?, type: String) =
        PreferenceHelper.getInstance(ctx).put("ralveVioCommodityShowType", type)

    fun setClientOpenLogOut(ctx: Context?, open: String) = PreferenceHelper.getInstance(ctx).put("clientOpenLogOut", open)

    fun setRalveVioCommodityDetailType(ctx: Context?, type: String) =
        PreferenceHelper.getInstance(ctx).put("ralveVioCommodityDetailType", type)

    /** "1" point, "2" exchange balance, "3" balance, "4" coupon: the labels ConfigHelper stored. */
    fun getBalanceName(ctx: Context?, type: String): String {
        val (key, def) = when (type) {
            "1" -> "pointLabel" to "积分"
            "2" -> "exchangeBalanceLabel" to "兑换金"
            "3" -> "balanceLabel" to "余额"
            "4" -> "couponLabel" to "券"
            else -> return ""
        }
        // A stored empty label also falls back to the default.
        return PreferenceHelper.getInstance(ctx).getString(key, def).ifEmpty { def }
    }

    private fun positive(n: String?) = (n?.trim()?.toDoubleOrNull() ?: 0.0) > 0

    fun getBalanceString(ctx: Context?, price: String?, score: String?, exchange_balance: String?, balance: String?): String {
        val head = getBalanceString2(price)
        val tail = getBalanceString3(ctx, score, exchange_balance, balance, "0")
        // With no positive cash price the leading plus is dropped: price "0" and score "100" give
        // "100" plus the point label. Price "9.9" gives "¥9.9+100" plus the label.
        return if (head.isEmpty()) tail.removePrefix("+") else head + tail
    }

    fun getBalanceString2(price: String?): String = if (positive(price)) "¥$price" else ""

    fun getBalanceString3(ctx: Context?, score: String?, exchange_balance: String?, balance: String?, point: String?): String {
        val sb = StringBuilder()
        // getBalanceString passes point as "0", so it adds nothing there; a positive point uses
        // the same label type as score.
        for ((n, type) in listOf(score to "1", exchange_balance to "2", balance to "3", point to "1"))
            if (positive(n)) sb.append('+').append(n).append(getBalanceName(ctx, type))
        return sb.toString()
    }
}
