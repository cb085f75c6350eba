package cn.rongcloud.im.im

import android.content.Context
import io.rong.imlib.RongIMClient

class IMManager private constructor() {
    fun init(context: Context, appKey: String) {
        RongIMClient.init(context.applicationContext, appKey)
    }

    companion object {
        private val instance = IMManager()

        @JvmStatic
        fun getInstance(): IMManager = instance
    }
}
