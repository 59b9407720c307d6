package com.bralelix.seller.android.order.v2.adapter.delegate

import android.view.ViewGroup
import app.listadapter.BaseViewHolder
import app.res.values.LayoutIds
import com.alibaba.aliexpress.uikit.model.TypeData
import com.bralelix.seller.android.order.v2.adapter.viewholder.OrderViewHolder
import com.bralelix.seller.android.order.v2.data.model.Fund
import processor.BaseProcessorFactory

/** A fund's item that opens on a tap to show its own items. */
class OrderItemDelegate(private val callback: OrderItemCallback) : BaseProcessorFactory() {

    interface OrderItemCallback {
        /** The item at the position was tapped: it opens or closes. */
        fun onItemClick(item: Fund.Item, position: Int)
    }

    override fun createProcessor(parent: ViewGroup, viewType: Int): BaseViewHolder<out TypeData> {
        return ItemViewHolder(parent, callback)
    }

    class ItemViewHolder(parent: ViewGroup, callback: OrderItemCallback) :
        OrderViewHolder<Fund.Item>(parent, LayoutIds.fund_sub_item) {
        init {
            itemView.setOnClickListener {
                val item = boundItem ?: return@setOnClickListener
                if (!item.detail.isNullOrEmpty()) {
                    callback.onItemClick(item, bindingAdapterPosition)
                }
            }
        }
    }
}
