/*
 * Info-level logging that turns a null message into an empty one.
 */
package com.utils

import android.util.Log

object LogHelper {
    fun i(tag: String, msg: String?) {
        Log.i(tag, msg ?: "")
    }
}
