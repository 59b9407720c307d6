/*
 * Holds a nullable text label paired with an integer value that defaults to zero.
 */
package com.bralelix.seller.product.data.model

import kotlin.jvm.JvmField

class DrariVan {
    @JvmField
    var label: String? = null

    @JvmField
    var value: Int = 0
}
