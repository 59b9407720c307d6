/*
 * Turns an optional seller memo into request parameters and omits the key entirely when the memo
 * is null.
 */
package com.bralelix.seller.android.order.v2.data.model.req

import androidx.collection.ArrayMap

class MemoReq(private val sellerMemo: String?) : Request {
    override fun getParams(): Map<String, String> {
        val params: MutableMap<String, String> = ArrayMap()
        sellerMemo?.run { params["sellerMemo"] = this }
        return params
    }
}
