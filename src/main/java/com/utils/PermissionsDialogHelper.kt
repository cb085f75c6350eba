/*
 * Shows a permission prompt with the given text and cancel label. The prompt cannot be cancelled
 * by back or an outside touch, so the user must press a button. Callers tell the choice apart by
 * comparing the returned id with the two view ids.
 */
package com.utils

import android.content.Context
import android.widget.TextView
import cn.rongcloud.im.R
import com.view.CustomDialog

object PermissionsDialogHelper {
    /** A click on cancelTextView or confirmTextView dismisses and calls back with that view's id. */
    fun permissionsDialog(ctx: Context, callback: CommonDialogCallBackHelper, content: String, cancelText: String) {
        val dialog = CustomDialog(ctx, R.layout.dialog_permissions)
        dialog.setCancelable(false)
        (dialog.getView(R.id.contentTextView) as? TextView)?.text = content
        (dialog.getView(R.id.cancelTextView) as? TextView)?.text = cancelText
        // Each listener captures its own loop id, so each button reports its own id.
        for (id in intArrayOf(R.id.cancelTextView, R.id.confirmTextView)) {
            dialog.setOnItemClickListener(id) {
                dialog.dismiss()
                callback.back(id, "")
            }
        }
        dialog.show()
    }
}
