/*
 * Shows AmountItem rows as key/value pairs, and row 0 gets its own layout through view type 1. In
 * display state 0, binding is left to the base adapter. In any other state, each row shows its
 * label next to a fixed string: approved for state 1 and rejected for every other value.
 * setDisplayState rebinds all rows, but only when the state actually changes.
 */
package com.bralelix.seller.android.order.v2.adapter

import android.view.ViewGroup
import com.alibaba.aliexpress.uikit.widget.KeyValueListAdapter
import com.alibaba.aliexpress.uikit.widget.KeyValueListAdapter.KeyValueViewHolder
import com.alibaba.aliexpress.uikit.widget.ObjectListAdapter.TextViewHolder
import com.bralelix.seller.android.order.v2.data.model.AmountItem
import app.res.values.LayoutIds
import app.res.values.OrderStringRes

class AdjustPriceListAdapter(list: List<AmountItem>?) : KeyValueListAdapter<AmountItem>(list, 0) {

    /**
     * 0 means default binding, 1 means approved, and any other value means rejected.
     */
    private var displayState: Int = 0

    @Retention(AnnotationRetention.SOURCE)
    annotation class State

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        if (displayState == 0) {
            super.onBindViewHolder(holder, position)
        } else {
            // This cast holds because onCreateViewHolder only ever creates KeyValueViewHolder.
            val keyValueHolder = holder as KeyValueViewHolder
            keyValueHolder.textView.text = items[position].label
            keyValueHolder.valueView.setText(if (displayState == 1) OrderStringRes.adjustPriceApproved else OrderStringRes.adjustPriceRejected)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {
        val layout = if (viewType == 1) LayoutIds.adjustPriceFirstItem else LayoutIds.adjustPriceItem
        return KeyValueViewHolder(parent, layout, textViewId, keyId)
    }

    fun setDisplayState(@State state: Int) {
        if (displayState != state) {
            displayState = state
            notifyDataSetChanged()
        }
    }


    override fun getItemViewType(position: Int): Int {
        // The first row has its own layout.
        return if (position == 0) 1 else 0
    }

    companion object
}
