/*
 * A contract for request objects that turn themselves into string parameters.
 */
package com.bralelix.seller.voucher.data.model.req

interface Request {
    fun getParams(): Map<String, String>
}
