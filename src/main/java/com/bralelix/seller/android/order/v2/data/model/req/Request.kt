/*
 * A shared contract that lets the repository send any request as string key-value pairs.
 */
package com.bralelix.seller.android.order.v2.data.model.req

interface Request {
    fun getParams(): Map<String, String>
}
