/*
 * A (RequestParams) -> Unit callback for an image request that sets the held PhotoLoadListener as
 * that request's transformation.
 */
package com.bralelix.seller.product.view.adapter.delegate

import com.alibaba.aliexpress.painter.image.request.RequestParams
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import imageloader.PhotoLoadListener

class StockSkuInfoPhotoConfig(private val listener: PhotoLoadListener<*>?) : (RequestParams) -> Unit {
    override fun invoke(params: RequestParams) {
        val surgeon = `$surgeonFlag`
        // A supported key routes this and params to the surgeon and skips the local branch; a null
        // listener leaves the request as given.
        if (InstrumentAPI.support(surgeon, "-38802709")) {
            surgeon?.`surgeon$dispatch`("-38802709", arrayOf(this, params))
        } else {
            listener?.let(params::setTransformation)
        }
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
