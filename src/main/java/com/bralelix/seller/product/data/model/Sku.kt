package com.bralelix.seller.product.data.model

import kotlin.jvm.JvmField

/**
 * Plain holder with no Parcelable support. Prices are strings, and stock is a Long that defaults
 * to 0.
 */
class Sku {
    @JvmField
    var skuProps: String? = null // SKU 属性组合字符串
    @JvmField
    var skuId: Long = 0
    @JvmField
    var skuImage: String? = null // SKU 图片
    @JvmField
    var skuStock: Long = 0 // SKU 库存
    @JvmField
    var skuPrice: String? = null // SKU 售价
    @JvmField
    var shipFrom: String? = null // 针对该SKU的发货地
    @JvmField
    var containsTimeLimitedSupplyPrice: Boolean = false // SKU 是否存在限时调价
    @JvmField
    var supplyPriceToBeEffective: String? = null // SKU 限时调价后即将生效的价格
    @JvmField
    var skuSaleLockName: String? = null // 该SKU锁售的原因

}
