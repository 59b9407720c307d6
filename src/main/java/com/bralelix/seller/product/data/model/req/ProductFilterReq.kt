/*
 * Builds the parameters for a product filter request: a new ArrayMap whose only entry is
 * productType, which is never null because the property is a non-null String. A supported dispatch
 * key returns its own map instead.
 */
package com.bralelix.seller.product.data.model.req

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import kotlin.jvm.JvmField
import androidx.collection.ArrayMap as ParamMap

/**
 * Class: ProductFilterReq
 */
class ProductFilterReq(@JvmField val productType: String) : Request {
    override val params: MutableMap<String, String>
        get() {
        if (InstrumentAPI.support(surgeonFlag, "126555472")) {
            return surgeonFlag!!.`surgeon$dispatch`("126555472", arrayOf<Any>(this)) as MutableMap<String, String>
        }
        val params = ParamMap<String, String>()
        params["productType"] = productType
        return params
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
