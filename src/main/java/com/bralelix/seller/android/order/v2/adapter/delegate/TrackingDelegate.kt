/*
 * Shows one logistics tracking step as a label and value pair. The holder also implements
 * ItemDisplayOptions: it reports two position flags computed during bind and derives spacing from
 * the label's current layout bounds.
 */
package com.bralelix.seller.android.order.v2.adapter.delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.aliexpress.uikit.model.TypeData
import com.bralelix.seller.android.order.v2.adapter.ItemDisplayOptions
import com.bralelix.seller.android.order.v2.data.model.LogisticsDetail
import com.google.android.material.textview.MaterialTextView
import app.listadapter.BaseViewHolder
import processor.BaseProcessorFactory
import app.res.values.LayoutIds
import app.res.values.ViewIds

class TrackingDelegate : BaseProcessorFactory() {
    override fun createProcessor(parent: ViewGroup, viewType: Int): BaseViewHolder<out TypeData> {
        return TrackingViewHolder(parent)
    }

    class TrackingViewHolder(parent: ViewGroup) : BaseViewHolder<LogisticsDetail.Tracking>(parent, LayoutIds.tracking_item),
        ItemDisplayOptions {
        private val labelText: MaterialTextView = itemView.findViewById(ViewIds.label_tv)
        private val valueText: MaterialTextView = itemView.findViewById(ViewIds.value_tv)
        /**
         * Both flags are recomputed on every bind and read false until the first bind.
         */
        private var first = false
        private var last = false

        /**
         * isExpanded reports the first flag and isVisible reports the last flag.
         */
        override val isExpanded: Boolean
            get() = first
        override val isVisible: Boolean
            get() = last
        // Vertical center of the label.
        override val spacing: Float
            get() = 0.5f * (labelText.top + labelText.bottom)

        override fun bind(adapter: RecyclerView.Adapter<*>, item: LogisticsDetail.Tracking?, position: Int) {
            // A null item returns early, so the flags and both texts keep the values from the
            // previous bind.
            if (item == null) {
                return
            }
            first = 1 == position
            // The check compares against the adapter's itemCount at the time of binding. With five
            // items, only position 4 sets last to true.
            last = position == adapter.itemCount - 1
            labelText.text = item.label
            valueText.text = item.value
        }
    }

}
