/*
 * Checks and requests phone-state permission. isHasSplashPermissionX is true only when a context
 * is given and every listed permission is granted. getPermissionsX asks through PermissionX: the
 * callback gets true with an empty message, or false with the denied permission names joined by
 * commas.
 */
package com.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionX

object PermissionsHelper {
    fun getNetWorkPermission(): List<String> = listOf(Manifest.permission.READ_PHONE_STATE)

    fun isHasSplashPermissionX(ctx: Context?): Boolean = ctx != null &&
        getNetWorkPermission().all { ContextCompat.checkSelfPermission(ctx, it) == PackageManager.PERMISSION_GRANTED }

    fun getPermissionsX(activity: FragmentActivity, permissions: List<String>, callback: PermissionsXCallBackHelper) {
        PermissionX.init(activity).permissions(permissions).request { allGranted, _, deniedList ->
            callback.back(allGranted, if (allGranted) "" else deniedList.joinToString(","))
        }
    }
}
