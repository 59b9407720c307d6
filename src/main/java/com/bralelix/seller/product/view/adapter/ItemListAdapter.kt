/*
 * Delegate-based list adapter whose one built-in delegate is a ProcessorFactory registered at the
 * fixed high view type 2147483644.
 */
package com.bralelix.seller.product.view.adapter

import com.alibaba.aliexpress.uikit.model.TypeData
import processor.BaseProcessorFactory as AdapterDelegate
import delegateadapter.BaseDelegateAdapter
import ui.adapter.ProcessorFactory

open class ItemListAdapter : BaseDelegateAdapter() {
    init {
        addDelegate(2147483644, ProcessorFactory())
    }

    /**
     * Marked final, so subclasses can register delegates but cannot change how registration works.
     */
    final override fun addDelegate(viewType: Int, delegate: AdapterDelegate) {
        super.addDelegate(viewType, delegate)
    }

    /**
     * With updateUI the old items are diffed against the new list; otherwise the list is replaced
     * through the parent with no UI update.
     */
    override fun setListAndNotify(list: MutableList<TypeData>?, updateUI: Boolean) {
        val old = super.getItems()
        if (updateUI) {
            dispatchDiff(old, list)
        } else {
            super.setListAndNotify(list, false)
        }
    }
}
