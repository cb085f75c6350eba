package com.obrovex.helper

import android.view.View

object HeightHelper {
    /** Sizes the view for the given number of button rows (80dp each). */
    fun setHeight(view: View?, lines: Int) {
        val params = view?.layoutParams ?: return
        params.height = (lines * 80 * view.resources.displayMetrics.density).toInt()
        view.layoutParams = params
    }
}
