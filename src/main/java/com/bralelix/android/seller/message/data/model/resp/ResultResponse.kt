/*
 * Generic envelope carrying a nullable result, or an error code and message.
 */
package com.bralelix.android.seller.message.data.model.resp

class ResultResponse<T> {
    @JvmField
    var result : T? = null

    @JvmField
    var errorCode : String? = null

    @JvmField
    var errorMessage : String? = null
}
