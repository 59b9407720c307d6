package com.bralelix.seller.product.view.adapter

import com.bralelix.seller.product.data.model.Product
import com.bralelix.seller.product.view.adapter.delegate.ProductDelegate
import ui.adapter.ProcessorFactory
import g7.DelegateAdapter

/**
 * Every callback below is passed unchanged to listener, so the adapter itself adds no handling.
 */
class ProductListAdapter(val listener: ProductListener): DelegateAdapter(),
    ProcessorFactory.ProcessorListener,
    ProductDelegate.Listener {


    /**
     * Merges the state-item and product callbacks so one object can receive both.
     */
    interface ProductListener: ProcessorFactory.ProcessorListener,
        ProductDelegate.Listener


    init {

        // 2147483644: view type of the state items
        addDelegate(2147483644, ProcessorFactory())

        // Product rows use view type 1, distinct from the state-item type above.
        addDelegate(1, ProductDelegate())

    }

    override fun onItemExpose(item: Product, position: Int) {
        listener.onItemExpose(item, position)
    }

    override fun onItemClick(product: Product, position: Int) {
        listener.onItemClick(product, position)
    }

    override fun onItemOperate(product: Product, position: Int) {
        listener.onItemOperate(product, position)
    }

    override fun onRetry() {
        listener.onRetry()
    }

    override fun onItemAction(product: Product, position: Int) {
        listener.onItemAction(product, position)
    }

    override fun onItemBind(product: Product, position: Int) {
        listener.onItemBind(product, position)
    }

    override fun onItemDetail(product: Product, position: Int) {
        listener.onItemDetail(product, position)
    }

    override fun onItemEdit(product: Product, position: Int) {
        listener.onItemEdit(product, position)
    }

    override fun onItemDelete(product: Product, position: Int) {
        listener.onItemDelete(product, position)
    }

}
