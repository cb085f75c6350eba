/*
 * Keeps one IMManager, created eagerly, whose init hands the application context and app key to
 * ImClient.
 */
package cn.rongcloud.im.im

import android.content.Context
import com.imsdk.ImClient

class IMManager private constructor() {
    fun init(context: Context, appKey: String) {
        ImClient.init(context.applicationContext, appKey)
    }

    companion object {
        private val instance = IMManager()

        @JvmStatic
        fun getInstance(): IMManager = instance
    }
}
