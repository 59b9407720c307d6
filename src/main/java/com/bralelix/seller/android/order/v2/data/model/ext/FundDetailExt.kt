/*
 * Holds fundList, a nullable list of Fund entries, with no logic.
 */
package com.bralelix.seller.android.order.v2.data.model.ext

import com.bralelix.seller.android.order.v2.data.model.Fund

class FundDetailExt {
    @JvmField
    var fundList: List<Fund>? = null
}
