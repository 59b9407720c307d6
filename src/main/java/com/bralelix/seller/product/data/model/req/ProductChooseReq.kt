/*
 * Builds paged parameters for the deprecated product-choose request. Page and pageSize (20 by
 * default) are written as decimal strings, and keyword is added only when set. Unless dispatched,
 * each read of params returns a new ArrayMap, so editing it does not change the request.
 */
package com.bralelix.seller.product.data.model.req

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import kotlin.jvm.JvmField
import androidx.collection.ArrayMap as ParamMap

/**
 * 商品选择
 * Class: ProductChooseReq
 */
@Deprecated("use for old product choose")
class ProductChooseReq(
    @JvmField val page: Int,
    @JvmField val pageSize: Int = 20,
) : Request {
    @JvmField
    var keyword: String? = null
    override val params: MutableMap<String, String>
        get() {
        if (InstrumentAPI.support(surgeonFlag, "1385748177")) {
            return surgeonFlag!!.`surgeon$dispatch`("1385748177", arrayOf<Any>(this)) as MutableMap<String, String>
        }
        val params = ParamMap<String, String>()
        params["page"] = page.toString()
        params["pageSize"] = pageSize.toString()
        keyword?.let { params["keyword"] = it }
        return params
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
