/*
 * Wraps an optional photo-load listener as a one-argument function over request parameters, and
 * hands the listener to the request only when it is not null.
 */
package com.bralelix.seller.android.order.v2.adapter.delegate

import com.alibaba.aliexpress.painter.image.request.RequestParams
import imageloader.PhotoLoadListener

class LoadPhotoWaitForLayout(private val listener: PhotoLoadListener?)
    : Function1<RequestParams, Unit> {
    override fun invoke(request: RequestParams) {
        if (listener != null) {
            request.T(listener)
        }
    }

}
