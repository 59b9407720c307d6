/*
 * Loads an image URL into an ImageView, at once when the request params carry both a width and a
 * height, otherwise after a ViewSizeWatcher reports the view's size. A pending size wait is stored
 * in the view's tag under DialogIds.sizeDeterminerTag, so each new load, cancelRequest and the
 * size callback clear that tag first. The handle returned for a deferred load cancels both the
 * wait and the display.
 */
@file:JvmName("PhotoLoader")

package com.alibaba.aliexpress.uikit.utils

import android.content.Context
import android.widget.ImageView
import com.alibaba.aliexpress.painter.image.request.RequestParams
import app.image.track.ImageLoader
import app.resources.DialogIds
import resources.ImageResources

/**
 * Cancels only a pending size wait; a display that has already started is left running.
 */
fun ImageView.cancelRequest() {
    val cancelable = getTag(DialogIds.sizeDeterminerTag) as? SizeDeterminerCancelable
    if (cancelable != null) {
        cancelable.cancel()
        setTag(DialogIds.sizeDeterminerTag, null)
    }
}

@JvmOverloads
fun ImageView.loadPhoto(context: Context = this.context, url: String?, paramsSettings: ((RequestParams) -> Unit)? = null): Cancelable2? {
    // Drops any earlier size wait and display on this view so an older request cannot load into
    // it.
    var cancelable = getTag(DialogIds.sizeDeterminerTag) as? SizeDeterminerCancelable
    if (cancelable != null) {
        cancelable.cancel()
        setTag(DialogIds.sizeDeterminerTag, null)
    }
    ImageLoader.getInstance(context).cancelDisplay(this)

    // A null or empty URL gets a single space as cache key, and a failed load shows the shared
    // error image.
    val params = RequestParams.create()
            .setCacheKey(if (url.isNullOrEmpty()) " " else url)
            .setErrorResource(ImageResources.errorImage)

    // Caller settings run before the size check, so setting both width and height here makes the
    // load immediate.
    if (paramsSettings != null) {
        paramsSettings(params)
    }
    // The immediate path returns null, so the caller gets no handle to cancel.
    if (params.getHeight() > 0 && params.getWidth() > 0) {
        ImageLoader.getInstance(context).display(this, params)
    } else {
        // No size is known yet: wait until the view is laid out and load with its size.
        val sizeListener = SizeListener { width, height ->
            loadResized(params, context, this@loadPhoto, height, width)
        }

        cancelable = getTag(DialogIds.sizeDeterminerTag) as? SizeDeterminerCancelable
        if (cancelable != null) {
            cancelable.cancel()
            setTag(DialogIds.sizeDeterminerTag, null)
        }

        val sizeDeterminer = ViewSizeWatcher(this, true)
        // When requestSize returns false no tag is stored, and the returned handle can only cancel
        // the display.
        if (sizeDeterminer.requestSize(SizeReadyWrapper(sizeListener, this))) {
            cancelable = SizeDeterminerCancelable(sizeDeterminer)
            setTag(DialogIds.sizeDeterminerTag, cancelable)
        } else {
            cancelable = null
        }
        return ViewCancelable(this, cancelable)
    }

    return null
}

private fun loadResized(params: RequestParams, context: Context, view: ImageView, height: Int, width: Int) {
    // A non-positive reported size leaves the params without a size and allows hardware bitmaps
    // instead.
    if (height > 0 && width > 0) {
        params.setHeight(height).setWidth(width)
    } else {
        params.setAllowHardware(true)
    }
    ImageLoader.getInstance(context).display(view, params)
}

/**
 * Waits for the view's size and passes it to the callback without loading anything; returns the
 * cancel handle, or null when requestSize returns false.
 */
fun ImageView.loadWithSizeCallback(sizeReadyCallback: SizeListener): Cancelable2? {
    var cancelable = getTag(DialogIds.sizeDeterminerTag) as? SizeDeterminerCancelable
    if (cancelable != null) {
        cancelable.cancel()
        setTag(DialogIds.sizeDeterminerTag, null)
    }
    val sizeDeterminer = ViewSizeWatcher(this, true)
    return if (!sizeDeterminer.requestSize(SizeReadyWrapper(sizeReadyCallback,this))) {
        null
    } else {
        SizeDeterminerCancelable(sizeDeterminer).also {
            setTag(DialogIds.sizeDeterminerTag, it)
        }
    }
}

private class SizeReadyWrapper(
    private val callback: SizeListener,
    private val view: ImageView
) : SizeListener {
    override fun onSizeChanged(height: Int, width: Int) {
        // The callback runs first; afterwards the view's stored wait is cleared so later calls
        // find nothing to cancel.
        callback.onSizeChanged(height, width)
        val cancelable = view.getTag(DialogIds.sizeDeterminerTag) as? SizeDeterminerCancelable
        if (cancelable != null) {
            cancelable.clearSizeDeterminer()
            view.setTag(DialogIds.sizeDeterminerTag, null)
        }
    }
}
