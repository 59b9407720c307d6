/*
 * Merges paging, buyer, biz-code, status and date-range fields with free-form filters into one
 * order-list parameter map. Callers set fields and call addFilter in any order before getParams.
 * Filters are merged last, so they win on key clashes.
 */
package com.bralelix.seller.android.order.v2.data.model.req

import androidx.collection.ArrayMap

class OrderReq : Request {

    @JvmField
    var bizCode: String? = null
    @JvmField
    var lastSelectDateRange: String? = null
    @JvmField
    var current = 1
    @JvmField
    var pageSize = DEFAULT_PAGE_SIZE
    @JvmField
    var buyerId: String? = null
    @JvmField
    var lastSelectOrderStatus: String? = null

    /**
     * Stays null until addFilter first runs ensureExtraParams.
     */
    private var mExtraParams: ArrayMap<String, String>? = null

    private fun ensureExtraParams(): ArrayMap<String, String> {
        var paramMap = mExtraParams
        if (paramMap == null) {
            paramMap = ArrayMap()
            mExtraParams = paramMap
        }
        return paramMap
    }

    /**
     * A null value is skipped, but the map is still created. Repeating a key keeps the latest
     * value.
     */
    fun addFilter(key: String, value: String?) {
        ensureExtraParams().apply {
            value?.let { put(key, it) }
        }
    }

    override fun getParams(): Map<String, String> {
        val params: MutableMap<String, String> = ArrayMap()
        buyerId?.let { params["buyerId"] = it }
        bizCode?.let { params["bizCode"] = it }
        lastSelectOrderStatus?.let { params["lastSelectOrderStatus"] = it }
        lastSelectDateRange?.let { params["lastSelectDateRange"] = it }
        // Paging is always sent, and the defaults give current=1 and pageSize=10.
        params["current"] = current.toString()
        params["pageSize"] = pageSize.toString()
        // Extras overwrite earlier entries, e.g. addFilter("current", "3") sends current=3 while
        // the field stays 1.
        mExtraParams?.let { params.putAll(it) }
        return params
    }

    companion object {
        private const val DEFAULT_PAGE_SIZE = 10
    }
}
