/*
 * The engine for the main order list. It inherits the scroll-to-top-on-success behavior from
 * BaseOrderListEngine and enables the container view. It also registers native components for the
 * tab filter and the filter bar, and both components report to the same listener. The view model
 * is an activity-scoped OrderListViewModel2.
 */
package com.bralelix.seller.android.order.v2.engine

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.alibaba.global.floorcontainer.support.NativeFloorDelegate
import com.alibaba.global.floorcontainer.widget.FloorContainerView
import com.bralelix.seller.android.order.v2.OrderActivity
import com.bralelix.seller.android.order.v2.adapter.viewholder.OrderFilterViewHolder
import com.bralelix.seller.android.order.v2.adapter.viewholder.OrderTabFilterViewHolder
import com.bralelix.seller.android.order.v2.viewmodel.OrderListViewModel2

class OrderListEngine(
    activity: OrderActivity,
    listener: OrderListListener
) :
    BaseOrderListEngine<OrderListViewModel2, OrderListEngine.OrderListListener>(activity, listener) {

    /**
     * One listener object must implement all three interfaces. It goes to the state view holder
     * through OrderEngine and to both filter factories below.
     */
    interface OrderListListener : BaseListener,
        OrderTabFilterViewHolder.ConditionListener,
        OrderFilterViewHolder.FilterClickListener

    override fun onViewHolderReady(
        view: FloorContainerView,
        viewHolderFactory: NativeFloorDelegate,
        savedInstanceState: Bundle?
    ) {
        // Calling super first runs the base layout, animator and observer setup before the filter
        // components are added.
        super.onViewHolderReady(view, viewHolderFactory, savedInstanceState)
        view.isEnabled = true
        // Both factories receive the same listener, so tab and filter events arrive at the
        // activity's single listener.
        registerNativeComponent(OrderTabFilterViewHolder.OrderTabFilterFactory(listener))
        registerNativeComponent(OrderFilterViewHolder.FilterViewHolderDelegate(listener))
    }

    override fun createViewModel(activity: AppCompatActivity): OrderListViewModel2 {
        return ViewModelProvider(activity).get(OrderListViewModel2::class.java)
    }
}
