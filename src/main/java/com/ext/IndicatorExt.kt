/*
 * Holds extension helpers for paging UI: indicator marks colored from resources, forwarding
 * ViewPager page selection to the indicator and a callback, and a Banner that loads its images
 * through GlideHelper. initBanner sets the style, gravity, loader and images, and only then starts
 * the banner.
 */
package com.ext

import android.content.Context
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.utils.ColorHelper
import com.utils.GlideHelper
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader
import net.lucode.hackware.magicindicator.MagicIndicator

fun MagicIndicator.initMagicIndicatorNoTab(context: Context, titles: List<String>, checkedColorId: Int, uncheckedColorId: Int) {
    // One mark per title, with both colors resolved from resource ids; for example, three titles
    // give three marks.
    setMarks(titles.size, ColorHelper.getColor(context, checkedColorId), ColorHelper.getColor(context, uncheckedColorId))
}

fun MagicIndicator.bindViewPager(viewPager: ViewPager?, callBack: (Int) -> Unit) {
    // A null pager attaches nothing, so neither the indicator nor the callback hears of page
    // changes.
    viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // The indicator is updated before the callback, so the callback sees it already on the
            // new page.
            this@bindViewPager.onPageSelected(position)
            callBack(position)
        }
    })
}

fun Banner.initBanner(images: List<String>, bannerStyle: Int, indicatorGravity: Int) {
    setBannerStyle(bannerStyle)
    setIndicatorGravity(indicatorGravity)
    setImageLoader(object : ImageLoader {
        override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
            // A null context skips that image; the path is turned into a string before loading.
            GlideHelper.loadImage(context ?: return, imageView, path?.toString())
        }
    })
    setImages(images)
    // start() is called last, after images and loader are in place.
    start()
}
