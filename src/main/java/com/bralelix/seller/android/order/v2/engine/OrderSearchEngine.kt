/*
 * The engine for the order search screen. It reuses the list behavior from BaseOrderListEngine,
 * including the scroll to top after each successful detail load, but disables the container view.
 * It obtains an activity-scoped OrderSearchViewModel and registers no extra actions or components.
 */
package com.bralelix.seller.android.order.v2.engine

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.alibaba.global.floorcontainer.support.NativeFloorDelegate
import com.alibaba.global.floorcontainer.widget.FloorContainerView
import com.bralelix.seller.android.order.v2.OrderSearchActivity
import com.bralelix.seller.android.order.v2.viewmodel.OrderSearchViewModel

class OrderSearchEngine(
    activity: OrderSearchActivity,
    listener: OrderSearchListener
) : BaseOrderListEngine<OrderSearchViewModel, OrderSearchEngine.OrderSearchListener>(activity, listener) {

    interface OrderSearchListener : BaseListener

    override fun onViewHolderReady(
        view: FloorContainerView,
        viewHolderFactory: NativeFloorDelegate,
        savedInstanceState: Bundle?
    ) {
        super.onViewHolderReady(view, viewHolderFactory, savedInstanceState)
        // This sets false where the list and detail engines set true.
        view.isEnabled = false
    }

    /**
     * The view model is scoped to the activity, so the same instance is returned for repeated
     * calls on that activity.
     */
    override fun createViewModel(activity: AppCompatActivity): OrderSearchViewModel {
        return ViewModelProvider(activity).get(OrderSearchViewModel::class.java)
    }
}
