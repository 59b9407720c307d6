/*
 * Builds price-adjustment parameters from two settable fields. Any field still null is left out.
 */
package com.bralelix.seller.android.order.v2.data.model.req

import androidx.collection.ArrayMap

class AdjustPriceReq : Request {
    @JvmField
    var changeAmount: String? = null
    @JvmField
    var changeReason: String? = null

    override fun getParams(): Map<String, String> {
        val params: MutableMap<String, String> = ArrayMap()
        // If neither field was set, the returned map is empty.
        changeAmount?.run { params["changeAmount"] = this }
        changeReason?.run { params["changeReason"] = this }
        return params
    }
}
