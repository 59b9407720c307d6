/*
 * Lists OrderFilter names in the single-choice list. The item count and each row's text are read
 * from mFilter at call time, so after mFilter is replaced, both come from the new list.
 */
package com.bralelix.seller.android.order.v2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bralelix.seller.android.order.v2.data.model.OrderFilter
import com.bralelix.seller.android.order.v2.dialog.SelectionDialog.SingleChoiceAdapter
import com.bralelix.seller.android.order.v2.dialog.SelectionDialog.SingleChoiceAdapter.ItemViewHolder
import app.res.values.LayoutIds

class FilterAdapter(
    var mFilter: List<OrderFilter>
) : SingleChoiceAdapter() {
    override fun getItemCount(): Int {
        return mFilter.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The base bind runs first, so the filter name set afterwards is the final text.
        super.onBindViewHolder(holder, position)
        val orderFilter = mFilter[position]
        holder.textView.text = orderFilter.name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.filter_item, parent, false)
        // Inflated with attachToRoot false; the RecyclerView attaches the row itself.
        return ItemViewHolder(view)
    }
}
