/*
 * Renders a receiver detail row whose body is a ListLayout of detail entries. On bind, the holder
 * reuses the list's existing c_2 adapter by calling q with the new detail. Only when the list has
 * no such adapter does it build one with the entry layout.
 */
package com.bralelix.seller.android.order.v2.adapter.delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.aliexpress.uikit.model.TypeData
import com.alibaba.aliexpress.uikit.widget.ListLayout
import com.alibaba.aliexpress.uikit.widget.c_2
import com.bralelix.seller.android.order.v2.data.model.ReceiverDetail
import listadapter.BaseViewHolder
import listdelegate.BaseProcessorFactory
import app.res.values.LayoutIds
import app.res.values.ViewIds

class ReceiverDetailDelegate : BaseProcessorFactory() {
    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<out TypeData> {
        return ReceiverDetailViewHolder(parent)
    }

    class ReceiverDetailViewHolder(parent: ViewGroup) : BaseViewHolder<ReceiverDetail>(parent, LayoutIds.receiver_detail) {
        private val listLayout: ListLayout = findView(ViewIds.list_layout)

        override fun bind(adapter: RecyclerView.Adapter<*>, item: ReceiverDetail?, position: Int) {
            // Does nothing when the incoming item equals the one already bound. A null item still
            // reaches this branch and passes a null detail onward.
            if (boundItem != item) {
                val listAdapter = listLayout.adapter
                if (listAdapter is c_2<*>) {
                    listAdapter.q(item?.detail)
                } else {
                    listLayout.adapter = c_2(item?.detail, LayoutIds.receiver_detail_entry)
                }
            }
        }
    }
}
