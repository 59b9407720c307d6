/*
 * Product list adapter that registers a state-item delegate and a product delegate. The adapter
 * itself implements both callback interfaces and forwards each call unchanged, with the same
 * product and position, to the listener given at construction. The host therefore supplies one
 * object implementing ProductListener and gets every product action and state click through it.
 */
package com.bralelix.seller.product.view.adapter

import com.bralelix.seller.product.data.model.Product
import com.bralelix.seller.product.view.adapter.delegate.ProductDelegate
import ui.adapter.ProcessorFactory
import delegateadapter.ListDelegateAdapter as DelegateAdapter

class ProductListAdapter(val listener: ProductListener): DelegateAdapter(),
    ProcessorFactory.ProcessorListener,
    ProductDelegate.Listener {


    /**
     * Combines both callback interfaces so one host object can receive every forwarded call.
     */
    interface ProductListener: ProcessorFactory.ProcessorListener,
        ProductDelegate.Listener


    init {

        // 2147483644: view type of the state items
        addDelegate(2147483644, ProcessorFactory())

        // Product rows use view type 1.
        addDelegate(1, ProductDelegate())

    }

    override fun onOpenDetail(product: Product, position: Int) {
        listener.onOpenDetail(product, position)
    }

    override fun onPdpClick(product: Product, position: Int) {
        listener.onPdpClick(product, position)
    }

    override fun onEditPrice(product: Product, position: Int) {
        listener.onEditPrice(product, position)
    }

    override fun onEditStock(product: Product, position: Int) {
        listener.onEditStock(product, position)
    }

    override fun requestSkuInfo(product: Product, position: Int) {
        listener.requestSkuInfo(product, position)
    }

    override fun showDownShelfDialog(product: Product, position: Int) {
        listener.showDownShelfDialog(product, position)
    }

    override fun showAuditFailReason(product: Product, position: Int) {
        listener.showAuditFailReason(product, position)
    }

    override fun showDownShelfReason(product: Product, position: Int) {
        listener.showDownShelfReason(product, position)
    }

    /**
     * Takes no product or position and is passed on as is.
     */
    override fun onStateClick() {
        listener.onStateClick()
    }
}
