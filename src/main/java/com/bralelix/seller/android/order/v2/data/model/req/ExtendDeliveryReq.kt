/*
 * Puts the non-null extendDay string into a one-entry map, so the key is sent on every call.
 */
package com.bralelix.seller.android.order.v2.data.model.req

import androidx.collection.ArrayMap

class ExtendDeliveryReq(private val extendDay: String) : Request {
    override fun getParams(): Map<String, String> {
        val params: MutableMap<String, String> = ArrayMap()
        params["extendDay"] = extendDay
        return params
    }
}
