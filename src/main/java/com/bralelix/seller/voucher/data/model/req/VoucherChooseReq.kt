/*
 * Builds voucher lookup parameters by buyer, and a null buyerId leaves the map empty instead of
 * adding the key.
 */
package com.bralelix.seller.voucher.data.model.req

import androidx.collection.ArrayMap as ParamMap

@Deprecated("use for old voucher choose")
class VoucherChooseReq(
    @JvmField
    val buyerId: String?
) : Request {
    override fun getParams(): Map<String, String> {
        return ParamMap<String, String>().also { map ->
            buyerId?.let {
                map["buyerId"] = it
            }
        }
    }
}
