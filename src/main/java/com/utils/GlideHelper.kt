/*
 * Loads a URL into an image view with Glide. A null view is skipped, and an
 * IllegalArgumentException from the load is ignored.
 */
package com.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

object GlideHelper {
    fun loadImage(ctx: Context, imageView: ImageView?, url: String?) {
        if (imageView == null) return
        try {
            Glide.with(ctx).load(url).into(imageView)
        } catch (e: IllegalArgumentException) {
            // the activity is already destroyed
        }
    }
}
