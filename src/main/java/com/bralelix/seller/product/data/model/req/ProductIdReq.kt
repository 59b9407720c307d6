/*
 * Wraps one product id as a request whose params map holds it as a decimal string under the key
 * productId.
 */
package com.bralelix.seller.product.data.model.req

import androidx.collection.ArrayMap

open class ProductIdReq(@JvmField val productId: Long) : Request {

    override val params: MutableMap<String, String>
        get() = ArrayMap<String, String>().apply {
            put("productId", productId.toString())
        }

}
