/*
 * A price tab holding per-SKU price entries, each with a list of labelled prices. filter() stores
 * its result in a separate transient list, leaving the full skuInfo list intact. Both lists are
 * exposed through the BaseSkuTab overrides, and neither an edited newPrice nor the filtered list
 * is read from or written to JSON.
 */
package com.bralelix.seller.product.data.model

import com.alibaba.fastjson.annotation.JSONField
import kotlin.jvm.JvmField
import kotlin.jvm.Transient

class SkuPriceTab : BaseSkuTab<SkuPriceTab.SkuInfo>() {

    @JvmField
    var currency: String? = null

    @JvmField
    var skuInfo: List<SkuInfo>? = null

    @JvmField
    var priceOnlyInteger: Boolean = false

    @JSONField(deserialize = false, serialize = false)
    @JvmField
    @Transient
    var filterSkuInfo: List<SkuInfo>? = null

    /**
     * Keeps each entry whose take(filters) returns true. A null skuInfo gives a null result rather
     * than an empty list. Until this runs, getFilterSkuInfo returns null.
     */
    override fun filter(filters: ArrayList<SkuFilter>?) {
        filterSkuInfo = skuInfo?.filter { it.take(filters) }
    }

    override fun getFilterSkuInfo(): List<SkuInfo>? {
        return filterSkuInfo
    }

    override fun getSkuInfo(): List<SkuInfo>? {
        return skuInfo
    }

    class SkuInfo : BaseSkuInfo() {
        class Price {
            @JvmField
            var code: String? = null

            /**
             * The loaded price is a Long while the edited newPrice is a String, so any comparison
             * or save needs a conversion between them.
             */
            @JvmField
            var price: Long? = null

            @JvmField
            var label: String? = null

            @JvmField
            var required: Boolean = false

            /*编辑中的新价格*/
            @JvmField
            @Transient
            @JSONField(deserialize = false, serialize = false)
            var newPrice: String? = null
        }

        /** 价格 */
        @JvmField
        var price: List<Price>? = null

        @JvmField
        var canEditPrice: Boolean = false
    }
}
