/*
 * Always sends the order id, and adds the optional params string only when it has been set.
 */
package com.bralelix.seller.android.order.v2.data.model.req

import androidx.collection.ArrayMap

class OrderDetailReq(@JvmField val tradeOrderId: String) : Request {

    @JvmField
    var params: String? = null

    override fun getParams(): Map<String, String> {
        val params: MutableMap<String, String> = ArrayMap()
        params["tradeOrderId"] = tradeOrderId
        // The qualified name is needed because the local map named params shadows the field here.
        this@OrderDetailReq.params?.let { params["params"] = it }
        return params
    }
}
