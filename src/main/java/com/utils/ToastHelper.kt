/*
 * Short toast on the application context; a null context or an empty message shows nothing.
 */
package com.utils

import android.content.Context
import android.widget.Toast

object ToastHelper {
    fun shortToast(ctx: Context?, msg: CharSequence?) {
        if (ctx == null || msg.isNullOrEmpty()) return
        Toast.makeText(ctx.applicationContext ?: ctx, msg, Toast.LENGTH_SHORT).show()
    }
}
