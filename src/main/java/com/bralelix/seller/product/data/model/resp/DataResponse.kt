/*
 * Generic envelope with a success flag, an error code and message, and a typed data payload;
 * succeed defaults to true.
 */
package com.bralelix.seller.product.data.model.resp

open class DataResponse<T> {

    @JvmField var succeed: Boolean = true
    @JvmField var errorCode: String? = null
    @JvmField var errorMsg: String? = null
    @JvmField var data: T? = null

}
