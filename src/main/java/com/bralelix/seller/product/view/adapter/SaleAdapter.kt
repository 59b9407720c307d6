/*
 * Registers a state-item delegate and SaleDelegate, passing both the same listener, so one
 * SaleListener receives state-item and sale-row callbacks.
 */
package com.bralelix.seller.product.view.adapter

import com.bralelix.seller.product.view.adapter.delegate.SaleDelegate
import ui.adapter.ProcessorFactory
import delegateadapter.ListDelegateAdapter as DelegateAdapter

class SaleAdapter(listener: SaleListener) : DelegateAdapter() {

    init {

        // 2147483644: view type of the state items
        addDelegate(2147483644, ProcessorFactory(listener))

        // Sale rows use view type 7.
        addDelegate(7,
            SaleDelegate(listener)
        )

    }

    interface SaleListener: ProcessorFactory.ProcessorListener,
        SaleDelegate.Listener

}
