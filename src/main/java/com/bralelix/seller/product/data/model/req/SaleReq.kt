/*
 * Holds the query parameters for a paged sale list. The page number and size are always sent,
 * while precondition, itemType and itemId appear only when they are set.
 */
package com.bralelix.seller.product.data.model.req

import androidx.collection.ArrayMap

/**
 * JvmOverloads lets Java callers leave out pageSize, which then defaults to 10.
 */
class SaleReq @JvmOverloads constructor(
    @JvmField val pageNumber: Int,
    @JvmField val pageSize: Int = 10
) : Request {

    @JvmField var precondition: Int? = null
    @JvmField var itemType: Int? = null
    @JvmField var itemId: String? = null

    override val params: Map<String, String>
        get() = ArrayMap<String, String>().apply {
            put("pageNumber", pageNumber.toString())
            put("pageSize", pageSize.toString())
            precondition?.let { put("precondition", it.toString()) }
            itemType?.let { put("itemType", it.toString()) }
            itemId?.let { put("itemId", it) }
        }

}
