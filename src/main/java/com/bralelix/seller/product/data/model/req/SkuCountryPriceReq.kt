package com.bralelix.seller.product.data.model.req

/**
 * The country prices of one SKU of a product.
 */
class SkuCountryPriceReq(productId: Long, @JvmField val skuId: Long) : ProductIdReq(productId) {

    override val params: MutableMap<String, String>
        get() = super.params.apply {
            put("skuId", skuId.toString())
        }
}
