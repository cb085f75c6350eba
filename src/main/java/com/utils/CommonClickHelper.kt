/*
 * Routes a click on a layout bean or a control bean into one shared open method. The bean's title
 * or name, its click type and its click argument are passed on.
 */
package com.utils

import android.app.Activity
import android.content.Context
import com.ad.activity.ToDayTaskActivity
import com.ad.xy.XyAdActivity
import com.base.bean.ControlBean
import com.base.bean.LayoutBean
import com.ralvevio.activity.RalveVioCommodityDetailActivity

/** Opens what a bean names by click_type: web, task, ad ("channel|type|id"), pointitem. */
object CommonClickHelper {
    fun commonClickListener(activity: Activity?, ctx: Context, from: String, position: Int, bean: LayoutBean) =
        open(ctx, bean.title, bean.click_type, bean.click_arg)

    fun commonClickListenerTwo(activity: Activity?, ctx: Context, from: String, position: Int, bean: ControlBean) =
        open(ctx, bean.name, bean.click_type, bean.click_arg)

    private fun open(ctx: Context, title: String?, clickType: String?, clickArg: String?) {
        // A null argument becomes empty, so web opens an empty URL and pointitem passes an empty
        // id.
        val arg = clickArg ?: ""
        // Null or unknown click types do nothing. An ad argument with fewer than three
        // pipe-separated parts is ignored, and "a|b|c|d" uses only a, b and c.
        when (clickType) {
            "web" -> TaoShopHelper.openWebView(ctx, title ?: "", arg)
            "task" -> ToDayTaskActivity.startActivity(ctx)
            "ad" -> arg.split("|").takeIf { it.size >= 3 }?.let { XyAdActivity.startActivity(ctx, it[0], it[1], it[2]) }
            "pointitem" -> RalveVioCommodityDetailActivity.startActivity(ctx, null, null, null, arg)
        }
    }
}
