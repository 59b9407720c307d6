/*
 * Old product-picker list: one listener is shared by a ProcessorFactory delegate at 2147483644 and
 * a ProductChooseDelegate at view type 9.
 */
package com.bralelix.seller.product.view.adapter

import com.bralelix.seller.product.view.adapter.delegate.ProductChooseDelegate
import delegateadapter.ListDelegateAdapter
import ui.adapter.ProcessorFactory

@Deprecated("use for old product choose")
class ProductChooseAdapter(listener: ProductChooseListener) : ListDelegateAdapter() {

    init {
        addDelegate(2147483644, ProcessorFactory(listener))
        addDelegate(9, ProductChooseDelegate(listener))
    }

    /**
     * The listener has to satisfy both delegates' callback contracts.
     */
    @Deprecated("use for old product choose")
    interface ProductChooseListener : ProcessorFactory.ProcessorListener, ProductChooseDelegate.Listener

}
