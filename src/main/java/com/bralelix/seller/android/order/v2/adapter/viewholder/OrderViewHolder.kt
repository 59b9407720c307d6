/*
 * Binds the label and the amount text of any AmountItem into a row whose layout the caller or
 * subclass supplies. That layout must contain both text views, which are found once when the
 * holder is made. Null data clears both texts.
 */
package com.bralelix.seller.android.order.v2.adapter.viewholder

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listadapter.BaseViewHolder
import app.res.values.ViewIds
import com.bralelix.seller.android.order.v2.data.model.AmountItem

/** A row of an order's money: its label and its amount. */
open class OrderViewHolder<T : AmountItem>(parent: ViewGroup, layoutId: Int) : BaseViewHolder<T>(parent, layoutId) {
    private val labelText: TextView = itemView.findViewById(ViewIds.label_tv)
    private val valueText: TextView = itemView.findViewById(ViewIds.value_tv)

    override fun bind(adapter: RecyclerView.Adapter<*>, data: T?, position: Int) {
        labelText.text = data?.label
        valueText.text = data?.amount
    }
}
