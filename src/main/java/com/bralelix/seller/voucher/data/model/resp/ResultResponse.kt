/*
 * A generic response base whose nullable result field holds the parsed payload.
 */
package com.bralelix.seller.voucher.data.model.resp

@Deprecated("use for old voucher choose")
open class ResultResponse<T> {
    @JvmField
    var result: T? = null
}
