/*
 * Title-less dialog over a layout, with a transparent window background so only the layout's own
 * drawing shows. It is sized to 85% of the screen width, for example 918 px on a 1080 px screen. A
 * null context throws at construction. A listener set for an id missing from the layout is simply
 * not attached.
 */
package com.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window

class CustomDialog(context: Context?, layoutId: Int) : Dialog(context!!) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(layoutId)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout((context!!.resources.displayMetrics.widthPixels * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /** Places the dialog (e.g. Gravity.BOTTOM) at full width. */
    fun setGravity(gravity: Int) {
        window?.setGravity(gravity)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun getView(id: Int): View? = findViewById(id)

    fun setOnItemClickListener(id: Int, listener: (View) -> Unit) {
        findViewById<View>(id)?.setOnClickListener { listener(it) }
    }
}
