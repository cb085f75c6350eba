/*
 * Share dialog pinned to the bottom at full width. The WeChat button dismisses the dialog and
 * calls WeChat.share. It toasts success only when that call returns true, and calls back in either
 * case. Cancel only dismisses, with no callback.
 */
package com.utils

import android.content.Context
import android.view.Gravity
import cn.rongcloud.im.R
import com.wechatsdk.WeChat
import com.view.CustomDialog

object CommonShareDialogHelper {
    fun commonShareDialog(ctx: Context, appId: String, title: String?, img: String?, url: String?, content: String?, callBack: () -> Unit) {
        val dialog = CustomDialog(ctx, R.layout.dialog_share)
        dialog.setGravity(Gravity.BOTTOM)
        dialog.setOnItemClickListener(R.id.shareWeChatText) {
            dialog.dismiss()
            if (WeChat.share(ctx, appId, title, img, url, content)) ToastHelper.shortToast(ctx, "分享成功")
            callBack()
        }
        dialog.setOnItemClickListener(R.id.cancelTextView) { dialog.dismiss() }
        dialog.show()
    }
}
