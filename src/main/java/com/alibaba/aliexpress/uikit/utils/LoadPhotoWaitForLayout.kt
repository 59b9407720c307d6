/*
 * A params callback for loadPhoto that sets the given listener as the request's transformation,
 * and does nothing when the listener is null.
 */
package com.alibaba.aliexpress.uikit.utils

import com.alibaba.aliexpress.painter.image.request.RequestParams
import imageloader.PhotoLoadListener

class LoadPhotoWaitForLayout(private val listener: PhotoLoadListener<*>?): (RequestParams) -> Unit{
    override fun invoke(params: RequestParams) {
        listener?:return
        params.setTransformation(listener)
    }
}
