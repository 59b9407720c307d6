/*
 * Section list adapter: ProductSectionDelegate is registered at view type 2 and ProductSkuDelegate
 * at view type 3, and both take the same listener.
 */
package com.bralelix.seller.product.view.adapter

import com.bralelix.seller.product.view.adapter.delegate.ProductSectionDelegate
import com.bralelix.seller.product.view.adapter.delegate.ProductSkuDelegate
import delegateadapter.BaseDelegateAdapter

class ProductSectionAdapter(listener: ProductSectionListener) : BaseDelegateAdapter() {

    init {
        addDelegate(2, ProductSectionDelegate(listener))
        addDelegate(3, ProductSkuDelegate(listener))
    }

    /**
     * Combines both delegates' listeners so a single object can be passed to each.
     */
    interface ProductSectionListener : ProductSectionDelegate.Listener, ProductSkuDelegate.Listener
}
