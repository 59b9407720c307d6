/*
 * A handle that cancels an optional inner cancelable and the image display on a weakly held view;
 * both references are nulled, so a second cancel does nothing.
 */
package com.alibaba.aliexpress.uikit.utils

import android.widget.ImageView
import app.image.track.ImageLoader
import java.lang.ref.WeakReference

internal class ViewCancelable (view: ImageView, cancelable: Cancelable2?) : Cancelable2 {
    private var viewRef: WeakReference<ImageView>? = WeakReference(view)
    private var cancelable: Cancelable2? = cancelable

    override fun cancel() {
        cancelable?.cancel()
        cancelable = null

        // If the view has already been collected, only the reference is cleared.
        viewRef?.let {ref ->
            ref.get()?.let{ view ->
                ImageLoader.getInstance(view.context).cancelDisplay(view)
            }
            ref.clear()
            viewRef = null
        }
    }
}
