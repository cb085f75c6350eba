/*
 * Callback a dialog calls with the id of the clicked view and a message.
 */
package com.utils

interface CommonDialogCallBackHelper {
    fun back(viewID: Int, msg: String)
}
