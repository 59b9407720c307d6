/*
 * Holds a price option's label, code and currency, plus a mutable newPrice starting at zero.
 */
package com.bralelix.seller.product.view.model

import kotlin.jvm.JvmField

class PriceType(
    @JvmField val label: String,
    @JvmField val code: String,
    @JvmField val currency: String,
    @JvmField val isOnlyInteger: Boolean = false,
) {
    @JvmField var newPrice: Long = 0
}
