/*
 * Singleton wrapper over one private preferences file. getInstance records the application context
 * that all later reads and writes use. Until some call passes a non-null context, writes are
 * dropped and reads return their defaults. The token, account and user info are stored as plain
 * string keys.
 */
package com.utils

import android.content.Context
import android.content.SharedPreferences

/** Preferences file "app_config"; a null context uses the last context given. */
class PreferenceHelper private constructor() {
    /**
     * Looked up on each access, so it always follows the most recently stored context.
     */
    private val sp: SharedPreferences? get() = appContext?.getSharedPreferences("app_config", Context.MODE_PRIVATE)

    fun put(key: String, value: String?) {
        sp?.edit()?.putString(key, value)?.apply()
    }

    fun put(key: String, value: Boolean) {
        sp?.edit()?.putBoolean(key, value)?.apply()
    }

    fun getString(key: String, def: String): String = sp?.getString(key, def) ?: def

    fun getBoolean(key: String, def: Boolean): Boolean = sp?.getBoolean(key, def) ?: def

    fun setAccount(account: String?) = put("account", account)

    fun setToken(token: String?) = put("token", token)

    fun getToken(): String = getString("token", "")

    fun setUserInfo(userInfo: String?) = put("userInfo", userInfo)

    companion object {
        private var appContext: Context? = null
        private val instance = PreferenceHelper()

        @JvmStatic
        fun getInstance(ctx: Context?): PreferenceHelper {
            if (ctx != null) appContext = ctx.applicationContext ?: ctx
            return instance
        }
    }
}
