/*
 * Product list adapter that registers a ProcessorFactory delegate at 2147483644 and a
 * ProductDelegate at view type 1. The adapter itself implements the delegate listener interfaces.
 * Each callback, whether a detail open, a price or stock edit, a reason dialog, a SKU request or a
 * state click, is passed unchanged to the one ProductListener given at construction.
 */
package com.bralelix.seller.product.view.adapter

import com.bralelix.seller.product.data.model.Product
import com.bralelix.seller.product.view.adapter.delegate.ProductDelegate
import delegateadapter.ListDelegateAdapter
import ui.adapter.ProcessorFactory
import ui.state.StateViewHolder

class ProductAdapter(private val listener: ProductListener) :
    ListDelegateAdapter(),
    ProcessorFactory.ProcessorListener,
    ProductDelegate.Listener {

    init {
        addDelegate(2147483644, ProcessorFactory())
        addDelegate(1, ProductDelegate())
    }

    /**
     * Joins the product item callbacks and the state view click into one interface, so a single
     * host object handles every event from this list.
     */
    interface ProductListener: ProductDelegate.Listener, StateViewHolder.OnStateClickListener
    override fun onPdpClick(item: Product, position: Int) {
        listener.onPdpClick(item, position)
    }

    override fun showAuditFailReason(product: Product, position: Int) {
        listener.showAuditFailReason(product, position)
    }

    override fun showDownShelfReason(product: Product, position: Int) {
        listener.showDownShelfReason(product, position)
    }

    override fun onStateClick() {
        listener.onStateClick()
    }

    override fun onOpenDetail(product: Product, position: Int) {
        listener.onOpenDetail(product, position)
    }

    override fun requestSkuInfo(product: Product, position: Int) {
        listener.requestSkuInfo(product, position)
    }

    override fun onEditPrice(product: Product, position: Int) {
        listener.onEditPrice(product, position)
    }

    override fun showDownShelfDialog(product: Product, position: Int) {
        listener.showDownShelfDialog(product, position)
    }

    override fun onEditStock(product: Product, position: Int) {
        listener.onEditStock(product, position)
    }
}
