package com.alibaba.aliexpress.uikit.utils

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Shows the image at the url in this view, through Glide; an empty url clears the view's image.
 */
fun ImageView.loadImage(url: String?) {
    if (url.isNullOrEmpty()) {
        Glide.with(this).clear(this)
    } else {
        Glide.with(this).load(url).into(this)
    }
}
