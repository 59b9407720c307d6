/*
 * Generic envelope with a success flag that defaults to true, optional error details and a typed
 * model.
 */
package com.bralelix.seller.product.data.model.resp

open class Response<T> {

    @JvmField var success: Boolean = true
    @JvmField var appErrorCode: AppErrorCode? = null
    @JvmField var model: T? = null

}
