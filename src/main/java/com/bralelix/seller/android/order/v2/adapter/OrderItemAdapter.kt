/*
 * Delegate adapter for order details. It registers OrderItemDelegate, given the caller's listener,
 * under key 1 and FundDelegate under key 2.
 */
package com.bralelix.seller.android.order.v2.adapter

import com.alibaba.aliexpress.uikit.model.TypeData
import com.bralelix.seller.android.order.v2.adapter.delegate.FundDelegate
import com.bralelix.seller.android.order.v2.adapter.delegate.OrderItemDelegate
import delegateadapter.BaseDelegateAdapter

class OrderItemAdapter(itemArray: List<TypeData>?, listener: OrderItemListener) :
    BaseDelegateAdapter(itemArray) {

    init {
        addDelegate(1, OrderItemDelegate(listener))
        addDelegate(2, FundDelegate())
    }

    /**
     * Only re-exposes OrderItemDelegate's callback, so callers implement this type to receive its
     * calls.
     */
    interface OrderItemListener : OrderItemDelegate.OrderItemCallback
}
