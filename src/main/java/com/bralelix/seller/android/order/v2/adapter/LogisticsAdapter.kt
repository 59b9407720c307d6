/*
 * Delegate adapter for logistics data. It registers LogisticsDetailDelegate under key 3 and
 * TrackingDelegate under key 4 in init, before any binding happens.
 */
package com.bralelix.seller.android.order.v2.adapter

import com.alibaba.aliexpress.uikit.model.TypeData
import com.bralelix.seller.android.order.v2.adapter.delegate.LogisticsDetailDelegate
import com.bralelix.seller.android.order.v2.adapter.delegate.TrackingDelegate
import delegateadapter.BaseDelegateAdapter

class LogisticsAdapter(itemArray: List<TypeData>?) : BaseDelegateAdapter(itemArray) {
    init {
        addDelegate(3, LogisticsDetailDelegate())
        addDelegate(4, TrackingDelegate())
    }
}
