/*
 * Countdown for a text button: each tick disables it and shows the seconds left, rounded, so
 * 59,600 ms shows 60. On finish it is enabled again with the retry text.
 */
package com.utils

import android.os.CountDownTimer
import android.widget.TextView

class CountDownTimerUtils(private val textView: TextView?, total: Long, step: Long) : CountDownTimer(total, step) {
    override fun onTick(millisUntilFinished: Long) {
        textView?.isEnabled = false
        textView?.text = "${(millisUntilFinished + 500) / 1000}秒后重新获取"
    }

    override fun onFinish() {
        textView?.isEnabled = true
        textView?.text = "重新获取"
    }
}
