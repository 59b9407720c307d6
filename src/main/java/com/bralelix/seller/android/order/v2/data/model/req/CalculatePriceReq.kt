package com.bralelix.seller.android.order.v2.data.model.req

import androidx.collection.ArrayMap as a_2

class CalculatePriceReq(private val changeAmount: String?) : Request {
    override fun getParams(): Map<String, String> {
        val params: MutableMap<String, String> = a_2()
        // A null amount yields an empty parameter map.
        changeAmount?.run { params["changeAmount"] = this }
        return params
    }
}
