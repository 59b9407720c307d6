/*
 * Shared contract for request objects: each one exposes its query parameters as a string map.
 */
package com.bralelix.seller.product.data.model.req

interface Request {

    val params: Map<String, String>

}
