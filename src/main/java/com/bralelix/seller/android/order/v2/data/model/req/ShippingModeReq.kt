/*
 * Wraps an optional shipping mode as request parameters, and when it is null the returned map is
 * empty.
 */
package com.bralelix.seller.android.order.v2.data.model.req

import androidx.collection.ArrayMap

class ShippingModeReq(private val shippingMode: String?) : Request {
    override fun getParams(): Map<String, String> {
        val params: MutableMap<String, String> = ArrayMap()
        shippingMode?.run { params["shippingMode"] = this }
        return params
    }
}
