package com.utils

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context

/** One shared dialog: a show replaces the previous one, a cancel dismisses it. */
object ProgressDialogHelper {
    private var dialog: ProgressDialog? = null

    fun showProgressDialog(ctx: Context?, msg: String) {
        cancelProgressDialog()
        if (ctx !is Activity || ctx.isFinishing) return
        dialog = ProgressDialog(ctx).apply {
            setMessage(msg)
            setCancelable(false)
            show()
        }
    }

    fun cancelProgressDialog() {
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
            // the window's activity is gone
        }
        dialog = null
    }
}
