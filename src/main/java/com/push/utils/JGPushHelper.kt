package com.push.utils

import android.content.Context
import cn.jpush.android.api.JPushInterface

/** The project's face of the push SDK. */
object JGPushHelper {
    fun getRegistrationID(context: Context): String = JPushInterface.getRegistrationID(context) ?: ""

    fun setAlias(context: Context, sequence: Int = 1, alias: String) {
        JPushInterface.setAlias(context, sequence, alias)
    }
}
