package com.bralelix.seller.android.order.v2.data.model.req

import androidx.collection.ArrayMap as a_2

class ShippingModeReq(private val shippingMode: String?) : Request {
    override fun getParams(): Map<String, String> {
        val params: MutableMap<String, String> = a_2()
        // A null mode yields an empty parameter map.
        shippingMode?.run { params["shippingMode"] = this }
        return params
    }
}
