/*
 * Generic wrapper pairing a type string with a payload of any type.
 */
package com.bralelix.seller.android.order.v2.data.model

class AsyncResponse<T> {
    @JvmField
    var type: String? = null
    @JvmField
    var bizData: T? = null
}
