/*
 * Holds a price calculation result, with a nullable list of amount items and a nullable label.
 */
package com.bralelix.seller.android.order.v2.data.model.resp

import com.bralelix.seller.android.order.v2.data.model.AmountItem

class CalculatePriceResp {
    @JvmField
    var detail: List<AmountItem>? = null

    @JvmField
    var label: String? = null
}
