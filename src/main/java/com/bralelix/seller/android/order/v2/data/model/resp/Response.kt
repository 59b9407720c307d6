/*
 * A generic envelope pairing nullable payload data with a nullable error code and message.
 */
package com.bralelix.seller.android.order.v2.data.model.resp

open class Response<T> {
    @JvmField
    var data: T? = null
    @JvmField
    var errorCode: String? = null
    @JvmField
    var error: String? = null
}
