package com.bralelix.seller.android.order.v2.adapter

import com.alibaba.aliexpress.uikit.model.TypeData
import com.bralelix.seller.android.order.v2.adapter.delegate.FundDelegate
import com.bralelix.seller.android.order.v2.adapter.delegate.OrderItemDelegate
import com.bralelix.seller.android.order.v2.data.model.Fund
import delegateadapter.BaseDelegateAdapter

/**
 * An order's funds, one after another: each fund's total, then its items; a tapped item opens
 * to show its own items below it, and closes again.
 */
class FundListAdapter(funds: List<Fund>) : BaseDelegateAdapter(flatten(funds)), OrderItemAdapter.OrderItemListener {

    init {
        addDelegate(1, OrderItemDelegate(this))
        addDelegate(2, FundDelegate())
    }

    override fun onItemClick(item: Fund.Item, position: Int) {
        val items = getItems() ?: return
        val detail = item.detail ?: return
        if (item.expanded) {
            items.subList(position + 1, position + 1 + detail.size).clear()
            notifyItemRangeRemoved(position + 1, detail.size)
        } else {
            items.addAll(position + 1, detail)
            notifyItemRangeInserted(position + 1, detail.size)
        }
        item.expanded = !item.expanded
    }

    companion object {
        private fun flatten(funds: List<Fund>): List<TypeData> = funds.flatMap { fund ->
            listOfNotNull<TypeData>(fund.total) + fund.itemArray
        }
    }
}
