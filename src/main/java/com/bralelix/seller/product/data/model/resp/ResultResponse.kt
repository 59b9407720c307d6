/*
 * Older envelope that carries only a typed result, with no success or error fields.
 */
package com.bralelix.seller.product.data.model.resp

@Deprecated("use for old product choose")
open class ResultResponse<T> {

    @JvmField var result: T? = null

}
