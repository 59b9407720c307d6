/*
 * List adapter that registers a StockSkuInfoDelegate under view type 6, handing it the stock
 * listener.
 */
package com.bralelix.seller.product.view.adapter

import com.bralelix.seller.product.view.adapter.delegate.StockSkuInfoDelegate

class StockSkuAdapter(listener: StockSkuListener) : ItemListAdapter() {
    init {
        addDelegate(6, StockSkuInfoDelegate(listener))
    }

    interface StockSkuListener: StockSkuInfoDelegate.StockSkuInfoListener
}
