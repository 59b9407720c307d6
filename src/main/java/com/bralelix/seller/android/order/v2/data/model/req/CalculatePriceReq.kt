/*
 * Wraps one optional change amount as request parameters, and a null amount yields an empty map
 * rather than a blank entry.
 */
package com.bralelix.seller.android.order.v2.data.model.req

import androidx.collection.ArrayMap

class CalculatePriceReq(private val changeAmount: String?) : Request {
    override fun getParams(): Map<String, String> {
        val params: MutableMap<String, String> = ArrayMap()
        changeAmount?.run { params["changeAmount"] = this }
        return params
    }
}
