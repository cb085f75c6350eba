/*
 * Forwards each click to the shared click helper with the stored context, source, position and
 * bean.
 */
package com.obrovex.helper

import android.content.Context
import android.view.View

import com.base.bean.LayoutBean
import com.utils.CommonClickHelper

internal class ImageClickListener(private val context: Context, private val from: String, private val position: Int, private val bean: LayoutBean) : View.OnClickListener {
    override fun onClick(v: View) {
        // The clicked view itself is not passed; null goes first.
        CommonClickHelper.commonClickListener(null, context, from, position, bean)
    }
}
