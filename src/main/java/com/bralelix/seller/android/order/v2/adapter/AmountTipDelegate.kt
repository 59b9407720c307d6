/*
 * Binds AmountTipItem rows inside a LoadMoreAdapter by writing each item's label and amount into
 * two text views. createDataViewHolder picks a wide layout for view type 8 and the standard row
 * layout otherwise. Both layouts must contain label_tv and value_tv.
 */
package com.bralelix.seller.android.order.v2.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralelix.seller.android.order.v2.data.model.AmountTipItem
import com.google.android.material.textview.MaterialTextView
import app.listadapter.BaseViewHolder
import app.listadapter.LoadMoreAdapter
import app.res.values.LayoutIds
import app.res.values.ViewIds

class AmountTipDelegate
    : LoadMoreAdapter<AmountTipItem>() {

    // Open so the wide variant can reuse this binding with a different layout id.
    open class AmountTipRowHolder @JvmOverloads constructor(
        parent: ViewGroup,
        layoutId: Int = LayoutIds.amount_tip_row
    ) : BaseViewHolder<AmountTipItem>(parent, layoutId) {

        @JvmField
        val labelView: MaterialTextView = itemView.findViewById(ViewIds.label_tv)
        @JvmField
        val valueView: MaterialTextView = itemView.findViewById(ViewIds.value_tv)

        override fun bind(
            adapter: RecyclerView.Adapter<*>,
            item: AmountTipItem?,
            position: Int
        ) {
            // A null item sets both texts to null, which blanks a recycled row instead of leaving
            // old values.
            labelView.text = item?.label
            valueView.text = item?.amount
        }
    }

    class AmountTipWideHolder(parent: ViewGroup) :
        AmountTipRowHolder(
            parent,
            LayoutIds.amount_tip_wide_row
        )

    override fun createDataViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<AmountTipItem> {
        /**
         * View type 8 is the only type that gets the wide layout; every other type uses the
         * default row.
         */
        return if (viewType == 8)
            AmountTipWideHolder(parent)
        else
            AmountTipRowHolder(parent)
    }
}
