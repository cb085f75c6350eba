/*
 * Shows a two-button prompt with the given text on the shared custom dialog. Each button dismisses
 * the dialog before calling back, so the callback runs after the dialog has closed. Both buttons
 * pass an empty message.
 */
package com.utils

import android.content.Context
import android.widget.TextView
import cn.rongcloud.im.R
import com.view.CustomDialog

object CommonMsgPromptDialogHelper {
    /** Confirm calls back with type 1, cancel with type 0. */
    fun commonMsgPromptDialog(ctx: Context, content: String?, callBack: (type: Int, msg: String) -> Unit) {
        val dialog = CustomDialog(ctx, R.layout.dialog_common_msg_prompt)
        (dialog.getView(R.id.contentTextView) as? TextView)?.text = content
        dialog.setOnItemClickListener(R.id.confirmTextView) {
            dialog.dismiss()
            callBack(1, "")
        }
        dialog.setOnItemClickListener(R.id.cancelTextView) {
            dialog.dismiss()
            callBack(0, "")
        }
        dialog.show()
    }
}
