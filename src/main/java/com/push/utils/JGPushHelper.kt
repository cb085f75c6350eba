package com.push.utils

import android.content.Context
import com.pushsdk.PushClient

/** The project's face of the push SDK. */
object JGPushHelper {
    fun getRegistrationID(context: Context): String = PushClient.getRegistrationID(context) ?: ""

    fun setAlias(context: Context, sequence: Int = 1, alias: String) {
        PushClient.setAlias(context, sequence, alias)
    }
}
