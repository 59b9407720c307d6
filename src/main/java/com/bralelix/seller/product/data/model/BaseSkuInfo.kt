/*
 * Holds one SKU parsed from JSON and serves as a list row of data type 6. getShowSku joins the
 * property value texts into a cached display line, and take checks the SKU against selected
 * filters by looking up each filter's code in filterInfo and its selected item codes in that
 * entry's itemCode set.
 */
package com.bralelix.seller.product.data.model

import android.content.Context
import com.alibaba.aliexpress.uikit.model.TypeData
import com.alibaba.fastjson.annotation.JSONField
import java.util.LinkedHashSet as OrderedSet

open class BaseSkuInfo : TypeData {
    @JvmField
    var skuId: Long = 0

    @JvmField
    var skuImage: String? = null

    @JvmField
    var shipFromProp: ShipFromProp? = null

    @JvmField
    var skuProps: List<SkuProp>? = null
    @JvmField
    var filterInfo: List<FilterInfo>? = null

    /**
     * Kept out of JSON and marked transient so the lazily built display text is never serialized.
     */
    @JSONField(deserialize = false, serialize = false)
    @Transient
    private var mShowSku: String? = null
    /**
     * Built on the first call and then cached, so later calls ignore their context and any change
     * to skuProps; values Red, null and XL with separator / give Red//XL, and null skuProps gives
     * an empty string.
     */
    fun getShowSku(context: Context): String? {
        if (mShowSku == null) {
            mShowSku = skuProps?.joinToString(separator = context.getText(com.alibaba.aliexpress.globalsellerproduct.R.string.product_sku_separator)) {
                it.valueText ?: ""
            } ?: run {
                ""
            }
        }
        return mShowSku
    }

    override fun getDataType(): Int = 6

    /**
     * 按照filter过滤sku
     */
    fun take(filters: Collection<SkuFilter>?): Boolean {
        //过滤条件包含优先
        //过滤条件比如，sku的颜色为黄色，那么filters选中了黄色，就全过
        if (filters == null || filters.isEmpty()) {
            return true
        }
        // When filters are active but the SKU carries no filter tags, the SKU is rejected.
        if (filterInfo == null || filterInfo!!.isEmpty()) {
            return false
        }
        // Keyed by filterCode, so when two entries share a code the later one wins.
        val tagCodeFilterMap: MutableMap<String?, FilterInfo> = LinkedHashMap()
        for (filterInfo in filterInfo!!) {
            tagCodeFilterMap[filterInfo.filterCode] = filterInfo
        }
        // Filters with no selections are skipped, and every other filter needs at least one
        // selected item in its itemCode set; selecting yellow or red for color therefore passes a
        // SKU tagged yellow.
        for (filter in filters) {
            val selectedItems = filter.selectedItems
            if (selectedItems == null || selectedItems.isEmpty()) {
                continue
            }
            val itemFilter = tagCodeFilterMap[filter.code] ?: return false
            if (itemFilter.itemCode == null || (itemFilter.itemCode as OrderedSet<String?>).isEmpty()) {
                return false
            }
            var match = false
            for (item in selectedItems) {
                if ((itemFilter.itemCode as OrderedSet<String?>).contains(item.code)) {
                    match = true
                    break
                }
            }
            if (!match) {
                return false
            }
        }
        return true
    }

    class ShipFromProp {
        @JvmField
        var propertyId //发货地
                : String? = null

        @JvmField
        var propertyText: String? = null

        @JvmField
        var valueId: String? = null

        @JvmField
        var valueText: String? = null
    }

    class FilterInfo {
        @JvmField
        var filterCode: String? = null

        @JvmField
        var itemCode: OrderedSet<String>? = null
    }

    class SkuProp {
        @JvmField
        var propertyId: String? = null

        @JvmField
        var propertyText: String? = null

        @JvmField
        var valueId: String? = null

        @JvmField
        var valueText: String? = null
    }
}
