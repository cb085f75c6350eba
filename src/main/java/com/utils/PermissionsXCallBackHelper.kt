/*
 * Result of a permission request: whether all were granted, and the denied names joined by commas
 * when not.
 */
package com.utils

interface PermissionsXCallBackHelper {
    fun back(isSuccess: Boolean, msg: String)
}
