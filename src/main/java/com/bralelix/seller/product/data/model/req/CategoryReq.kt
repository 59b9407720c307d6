/*
 * Builds the request parameters for one optional category id. Each read of params makes a new
 * ArrayMap that holds categoryId only when it is non-null, so CategoryReq() yields an empty map. A
 * supported dispatch key returns its own map instead.
 */
package com.bralelix.seller.product.data.model.req

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import androidx.collection.ArrayMap as ParamMap

/**
 * Class: CategoryReq
 */
class CategoryReq @JvmOverloads constructor(
    @JvmField
    val categoryId: String? = null
) : Request {
    override val params: MutableMap<String, String>
        get() {
        if (InstrumentAPI.support(surgeonFlag, "-1747309755")) {
            return surgeonFlag!!.`surgeon$dispatch`("-1747309755", arrayOf<Any>(this)) as MutableMap<String, String>
        }
        val params = ParamMap<String, String>()
        categoryId?.let { params.put("categoryId", it) }
        return params
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
