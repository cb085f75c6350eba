/*
 * Shows a bottom dialog with three exchange-type choices and a cancel button. Picking a choice
 * closes the dialog and passes the code "5", "6" or "7" to the callback, while cancel only closes
 * it.
 */
package com.ralvevio.utils

import android.content.Context
import android.view.Gravity
import android.widget.TextView

import cn.rongcloud.im.R

import com.utils.StringHelper
import com.view.CustomDialog

object RalveVioExchangeTypeChoiceDialogHelper {

    /**
     * Holds only the most recent dialog, because each call replaces it.
     */
    private var mCustomDialog: CustomDialog? = null

    /**
     * 兑换方式选择弹窗
     */
    fun exchangeTypeChoiceDialog(context: Context?, callBack: (String) -> Unit) {
        mCustomDialog = CustomDialog(context, R.layout.dialog_exchange_type_choice)
        // Each dialog's buttons close that dialog, even once a later call has replaced the field.
        val dialog = mCustomDialog
        mCustomDialog?.setGravity(Gravity.BOTTOM)
        mCustomDialog?.show()

        (mCustomDialog?.getView(com.yb2020.kbchg.R.id.textViewOne) as TextView).text =
            StringHelper.getBalanceName(context, "1")
        (mCustomDialog?.getView(com.yb2020.kbchg.R.id.textViewThree) as TextView).text =
            "折扣价+${StringHelper.getBalanceName(context, "1")}"

        mCustomDialog?.setOnItemClickListener(com.yb2020.kbchg.R.id.textViewOne) {
            dialog?.dismiss()
            callBack.invoke("5")
        }
        mCustomDialog?.setOnItemClickListener(com.yb2020.kbchg.R.id.textViewTwo) {
            dialog?.dismiss()
            callBack.invoke("6")
        }
        mCustomDialog?.setOnItemClickListener(com.yb2020.kbchg.R.id.textViewThree) {
            dialog?.dismiss()
            callBack.invoke("7")
        }
        // Cancel does not invoke the callback, so the caller hears nothing when the user backs
        // out.
        mCustomDialog?.setOnItemClickListener(R.id.cancelBtn) {
            dialog?.dismiss()
        }

    }

}
