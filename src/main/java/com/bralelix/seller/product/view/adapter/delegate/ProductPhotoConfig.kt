/*
 * Image request callback of type (RequestParams) -> Unit that applies the held PhotoLoadListener
 * as the request's transformation.
 */
package com.bralelix.seller.product.view.adapter.delegate

import com.alibaba.aliexpress.painter.image.request.RequestParams
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import imageloader.PhotoLoadListener

class ProductPhotoConfig(private val listener: PhotoLoadListener<*>?) : (RequestParams) -> Unit {
    override fun invoke(params: RequestParams) {
        val surgeon = `$surgeonFlag`
        // A supported key sends this and params to the surgeon and skips the local branch; with a
        // null listener params are left unchanged.
        if (InstrumentAPI.support(surgeon, "-405803027")) {
            surgeon?.`surgeon$dispatch`("-405803027", arrayOf(this, params))
        } else {
            listener?.let(params::setTransformation)
        }
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
