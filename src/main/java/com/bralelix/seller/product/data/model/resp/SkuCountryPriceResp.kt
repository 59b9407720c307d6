/*
 * Response whose model holds one SKU's id, a currency code and the list of per-country prices for
 * that SKU.
 */
package com.bralelix.seller.product.data.model.resp

import com.bralelix.seller.product.data.model.SkuCountry

class SkuCountryPriceResp : Response<SkuCountryPriceResp.Model>() {

    class Model {

        @JvmField var skuId: Long = 0
        @JvmField var currencyCode: String? = null
        @JvmField var skuCountryPrice: List<SkuCountry>? = null

    }
}
