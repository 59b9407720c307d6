/*
 * Adds an optional down-shelf reason to the product-id request parameters. The params getter takes
 * the map from ProductIdReq and puts downShelfReason in it only when set. A null reason leaves
 * just the parent's entries.
 */
package com.bralelix.seller.product.data.model.req

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import kotlin.jvm.JvmField

/**
 * Class: DownShelfReq
 */
class DownShelfReq(productId: Long) : ProductIdReq(productId) {
    @JvmField
    var downShelfReason: String? = null
    override val params: MutableMap<String, String>
        get() {
        if (InstrumentAPI.support(surgeonFlag, "193723599")) {
            return surgeonFlag!!.`surgeon$dispatch`("193723599", arrayOf<Any>(this)) as MutableMap<String, String>
        }
        val params = super.params
        downShelfReason?.let {
            params["downShelfReason"] = it
        }
        return params
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
