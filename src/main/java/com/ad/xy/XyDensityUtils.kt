/*
 * Converts pixels to dp and reads screen width from display metrics, falling back to the system
 * resources when the context is null.
 */
package com.ad.xy

import android.content.Context
import android.content.res.Resources

object XyDensityUtils {
    private fun metrics(context: Context?) = (context?.resources ?: Resources.getSystem()).displayMetrics

    /**
     * For example, 30 px at a density of 1.5 gives 20 dp.
     */
    fun px2dip(context: Context?, pxValue: Float): Float = pxValue / metrics(context).density

    fun getScreenWidth(context: Context?): Int = metrics(context).widthPixels
}
