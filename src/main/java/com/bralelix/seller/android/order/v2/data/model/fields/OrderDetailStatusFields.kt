/*
 * Holds an order's status text and optional timeout, both null until set.
 */
package com.bralelix.seller.android.order.v2.data.model.fields

class OrderDetailStatusFields constructor() {

    @JvmField
    var statusText: String? = null

    @JvmField
    var timeout: Long? = null
}
