/*
 * Describes one tab of SKUs with its title, codes, price range, image, filters and tips;
 * subclasses supply the full SKU list, the filtered list, and filter, which computes and stores
 * that filtered list.
 */
package com.bralelix.seller.product.data.model

abstract class BaseSkuTab<T : BaseSkuInfo?> {
    @JvmField
    var title: String? = null

    @JvmField
    var tabCode: String? = null

    @JvmField
    var tabName: String? = null

    @JvmField
    var priceRange: String? = null

    @JvmField
    var mainImageUrl: String? = null

    @JvmField
    var filters: ArrayList<SkuFilter>? = null

    @JvmField
    var tips: SkuTip? = null

    /**
     * 整个Sku列表，过滤前
     */
    abstract fun getSkuInfo(): List<T>?

    /**
     * 展示的Sku列表，过滤后
     */
    abstract fun getFilterSkuInfo(): List<T>?

    /**
     * 过滤Sku列表并保存结果
     */
    abstract fun filter(filters: ArrayList<SkuFilter>?)
}
