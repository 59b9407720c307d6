/*
 * A stock tab whose per-SKU entries each hold per-warehouse Stock rows with an edit permission.
 * quantity keeps the value loaded from JSON, while edits live in transient fields that JSON never
 * fills: isIncrease and changedQuantity per row, and totalQuantity and changedQuantity per SKU and
 * per tab. Nothing here computes those totals. Filtering works as in the price tab.
 */
package com.bralelix.seller.product.data.model

import com.alibaba.fastjson.annotation.JSONField
import kotlin.jvm.JvmField
import kotlin.jvm.Transient

class SkuStockTab : BaseSkuTab<SkuStockTab.SkuInfo>() {

    class SkuInfo : BaseSkuInfo() {
        // 编辑之前的库存信息
        @JvmField
        var stock: List<Stock>? = null

        @JvmField
        var isActivity: Boolean = false

        @JvmField
        var isWhitelist: Boolean = false

        /*库存总数量*/
        @JvmField
        @Transient
        @JSONField(deserialize = false, serialize = false)
        var totalQuantity: Long = 0

        /*库存编辑中的变化值*/
        @JvmField
        @Transient
        @JSONField(deserialize = false, serialize = false)
        var changedQuantity: Long = 0

        class Stock {
            @JvmField
            var warehouseCode: String? = null

            @JvmField
            var warehouseType: String? = null

            @JvmField
            var label: String? = null

            /**
             * Stays at the loaded amount during editing, because the edit itself is held in
             * isIncrease and changedQuantity.
             */
            @JvmField
            var quantity: Long = 0

            @JvmField
            var stockThreshold: Int = 0

            /**
             * The StockEditStatus check is source-retained and lint-only, so JSON can place any
             * string here at runtime.
             */
            @StockEditStatus
            @JvmField
            var editStockStatus: String? = null

            /*是否是增量编辑*/
            @JvmField
            @Transient
            @JSONField(deserialize = false, serialize = false)
            var isIncrease = true

            /*库存编辑中的变化值*/
            @JvmField
            @Transient
            @JSONField(deserialize = false, serialize = false)
            var changedQuantity: Long = 0
        }
    }

    /*库存总数量*/
    @JvmField
    @Transient
    @JSONField(deserialize = false, serialize = false)
    var totalQuantity: Long = 0

    /*库存编辑中的变化值*/
    @JvmField
    @Transient
    @JSONField(deserialize = false, serialize = false)
    var changedQuantity: Long = 0

    @JvmField
    var skuInfo: List<SkuInfo>? = null

    @JSONField(deserialize = false, serialize = false)
    @JvmField
    @Transient
    var filterSkuInfo: List<SkuInfo>? = null

    /**
     * Keeps each entry whose take(filters) returns true. A null skuInfo gives null, and
     * getFilterSkuInfo returns null until this runs.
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
}
