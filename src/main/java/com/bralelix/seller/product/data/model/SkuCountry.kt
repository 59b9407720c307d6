/*
 * Plain holder for one country's label, code and list of labelled price entries, each Price
 * carrying a nullable Long value.
 */
package com.bralelix.seller.product.data.model

import kotlin.jvm.JvmField

class SkuCountry {
    @JvmField
    var label: String? = null
    @JvmField
    var countryCode: String? = null
    @JvmField
    var countryPrice: List<Price>? = null

    class Price {
        @JvmField
        var code: String? = null
        @JvmField
        var label: String? = null
        @JvmField
        var value: Long? = null
    }
}
