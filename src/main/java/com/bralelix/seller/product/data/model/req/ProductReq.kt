/*
 * Builds the query parameters for a paged product list. The page fields are always sent, the named
 * filter fields only when set, and extra entries come from ProductFilter objects. Callers set
 * fields and call applyFilters before reading params, because params builds a new map from the
 * current state on every read.
 */
package com.bralelix.seller.product.data.model.req

import com.bralelix.seller.product.data.model.ProductFilter
import androidx.collection.ArrayMap

class ProductReq(
    @JvmField val currentPage: Int,
    @JvmField val pageSize: Int = 10
) : Request {

    @JvmField var orderType: String? = null
    var productType: String? = null
    var status: String? = null
    @JvmField var productId: String? = null
    @JvmField var title: String? = null
    @JvmField var sellerSku: String? = null
    @JvmField var categoryId: Long? = null
    @JvmField var hasStock: Boolean? = null
    @JvmField var itemStockingTypeCode: String? = null
    @JvmField var shipFromCode: String? = null
    /**
     * Created by the first non-empty applyFilters call and kept afterwards, so repeated calls add
     * to the same entries instead of replacing them.
     */
    private var mOtherParams: MutableMap<String, String>? = null

    fun applyFilters(filters: List<ProductFilter>?) {
        // A null or empty list leaves any extra params from earlier calls untouched.
        if (filters.isNullOrEmpty()) return
        val otherParams = mOtherParams ?: ArrayMap<String, String>().also {
            mOtherParams = it
        }
        filters.forEach { it.addToParams(otherParams) }
    }

    override val params: Map<String, String>
        get() = ArrayMap<String, String>().apply {
            put("currentPage", currentPage.toString())
            put("pageSize", pageSize.toString())
            orderType?.let { put("orderType", it) }
            productType?.let { put("productType", it) }
            status?.let { put("status", it) }
            productId?.let { put("productId", it) }
            title?.let { put("title", it) }
            sellerSku?.let { put("sellerSku", it) }
            categoryId?.let { put("categoryId", it.toString()) }
            hasStock?.let { put("hasStock", it.toString()) }
            itemStockingTypeCode?.let { put("itemStockingTypeCode", it) }
            shipFromCode?.let { put("shipFromCode", it) }
            // Added last, so a filter entry with the same key as a named field, such as status,
            // overwrites that field's value.
            mOtherParams?.let { putAll(it) }
        }

}
