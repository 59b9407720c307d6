/*
 * Shows a list of SKUs, building its item array once in the constructor. A null or empty list
 * becomes a single empty-state item with a hint and icon; otherwise the SKUs are added in their
 * given order. SaleSkuDelegate draws each SKU row with the currency and listener, and the state
 * delegate draws the empty item.
 */
package com.bralelix.seller.product.view.adapter

import com.alibaba.aliexpress.uikit.model.ItemArray
import com.alibaba.aliexpress.uikit.model.StateData
import com.bralelix.seller.product.data.model.SaleSku
import com.bralelix.seller.product.view.adapter.delegate.SaleSkuDelegate
import ui.adapter.ProcessorFactory
import delegateadapter.BaseDelegateAdapter
import res.PageConstants
import res.StringRes2

class SkuAdapter2(skus: List<SaleSku>?, currency: String?, listener: SkuListener) : BaseDelegateAdapter(
    buildItems(skus)) {

    interface SkuListener: SaleSkuDelegate.Listener


    init {

        // 2147483644: view type of the state items
        addDelegate(2147483644, ProcessorFactory())

        // SKU rows use view type 8.
        addDelegate(8, SaleSkuDelegate(currency, listener))
    }

    companion object SkuListBuilder {
        /**
         * Lives in the companion because it runs as the superclass constructor argument, before
         * this instance exists.
         */
        private fun buildItems(skus: List<SaleSku>?): ItemArray {

            val array = ItemArray()

            // An empty list shows a single empty-state item
            if (skus.isNullOrEmpty()) {
                array.add(
                    StateData()
                        .setHint(StringRes2.sku_empty_hint)
                        .setIcon(PageConstants.empty_state_icon)
                )
                return array
            }

            // No state item is added here, so a non-empty list holds only SKUs.
            array.addAll(skus)

            return array
        }

    }

}
