package com.bralelix.seller.android.order.v2.adapter

import androidx.collection.ArrayMap as ParamMap
import com.alibaba.aliexpress.uikit.model.ItemArray
import com.alibaba.aliexpress.uikit.model.TypeData
import com.bralelix.seller.android.order.v2.adapter.delegate.ReceiverDetailDelegate
import com.bralelix.seller.android.order.v2.adapter.delegate.ReceiverInfoDelegate
import com.bralelix.seller.android.order.v2.data.model.ReceiverInfo
import recycler.BaseDelegateAdapter

class ReceiverListAdapter(itemArray: List<TypeData>?) : BaseDelegateAdapter(itemArray) {
    init {
        // View type 10: receiver info rows.
        registerDelegate(
            10,
            ReceiverInfoDelegate(object : ReceiverInfoDelegate.ExpandListener {
                override fun onToggle(item: ReceiverInfo, expanded: Boolean, adapterPosition: Int) {
                    val detail = item.detail
                    // A row with no detail entries ignores the toggle.
                    if (detail == null || detail.isEmpty()) {
                        return
                    }
                    val size = detail.size
                    if (expanded) {
                        // Detail rows go directly after the info row. For example, an info row at
                        // 2 with 3 details fills positions 3 to 5. Only an ItemArray is changed;
                        // any other list is left as it is and nothing is notified.
                        items.let {
                            if (it is ItemArray) {
                                it.addAll(adapterPosition + 1, detail)
                                notifyItemRangeInserted(adapterPosition + 1, size)
                            }
                        }
                    } else {
                        items.let {
                            if (it is ItemArray) {
                                // This assumes the same number of detail rows still directly
                                // follows the info row.
                                it.removeAllAtPosition(adapterPosition + 1, size)
                                notifyItemRangeRemoved(adapterPosition + 1, size)
                            }
                        }
                    }
                }
            }),
        )
        // View type 11: receiver detail rows.
        registerDelegate(
            11,
            ReceiverDetailDelegate()
        )
    }


    /**
     * This carries the expanded state, matched by type, from the current rows over to newItems
     * before they replace them.
     */
    fun mergeItems(newItems: ItemArray?) {
        // If old items is empty, then just go ahead to set data.
        if (items.isNotEmpty()) {
            if (newItems != null && newItems.isNotEmpty()) {
                // Here, merge items by types.
                // First, collect the types that are expanded in the old items.
                val map = ParamMap<String, Boolean>()
                val size = items.size
                for (i in 0 until size) {
                    val item = items[i]
                    // A type counts as expanded if any current row of that type is expanded. Rows
                    // with a null type are skipped.
                    if (item is ReceiverInfo && item.expanded) {
                        item.type?.let { type ->
                            map.put(type, true)
                        }
                    }
                }

                // Second, traverse a new items, check if need to remove or insert detail information.
                // To keep consistent status, we traverse from end to start.
                for (i in newItems.size - 1 downTo 0) {
                    val newItem = newItems[i]
                    if (newItem is ReceiverInfo) {
                        val type = newItem.type


                        val detail = newItem.detail
                        if (detail == null || detail.isEmpty()) {
                            continue
                        }


                        // A row with a null type is always treated as collapsed.
                        val expanded = type != null && map[type] == true
                        if (newItem.expanded == expanded) {
                            //need do nothing.
                        } else {
                            // newItem != oldItem
                            if (expanded) {
                                // newItem collapsed, oldItem expanded, just expand it
                                newItem.expanded = true
                                newItems.addAll(i + 1, detail)
                            } else {
                                newItem.expanded = false
                                // This assumes that a row arriving already expanded is directly
                                // followed by its detail rows in newItems.
                                newItems.removeAllAtPosition(i + 1, detail.size)
                            }
                        }
                    }
                }
            }
        }

        // Null, or an unchanged empty list, is passed through as given.
        updateItems(newItems);

    }
}
