/*
 * Resolves a color resource id to its ARGB int through ContextCompat.
 */
package com.utils

import android.content.Context
import androidx.core.content.ContextCompat

object ColorHelper {
    fun getColor(ctx: Context, id: Int): Int = ContextCompat.getColor(ctx, id)
}
