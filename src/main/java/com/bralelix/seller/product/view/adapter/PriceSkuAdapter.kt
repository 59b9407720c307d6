/*
 * Keeps the current tab's currency, integer-only rule and POP_CHOICE flag, which PriceListAdapter
 * rows read through the getters. It also registers the SKU price delegate under view type 6.
 */
package com.bralelix.seller.product.view.adapter

import com.bralelix.seller.product.data.model.SkuPriceTab
import com.bralelix.seller.product.view.adapter.delegate.PriceSkuInfoDelegate

class PriceSkuAdapter(listener: PriceSkuListener) : ItemListAdapter() {
    private var currency: String? = null
    /**
     * Rows treat prices as integer-only until updateFromTab runs.
     */
    private var priceOnlyInteger = true
    private var popChoice = false

    init {
        addDelegate(6, PriceSkuInfoDelegate(listener))
    }

    fun getCurrency() = currency
    fun isPriceOnlyInteger() = priceOnlyInteger
    fun isPopChoice() = popChoice

    fun updateFromTab(tab: SkuPriceTab) {
        currency = tab.currency
        priceOnlyInteger = tab.priceOnlyInteger
        popChoice = tab.tabCode == "POP_CHOICE"
    }

    interface PriceSkuListener: PriceSkuInfoDelegate.PriceSkuInfoListener
}
