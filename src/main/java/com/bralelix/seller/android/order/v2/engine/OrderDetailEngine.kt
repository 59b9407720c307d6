/*
 * The engine for the order detail screen. It registers the detail-specific actions on top of those
 * OrderEngine already added, adjusts the recycler view's animations and decoration, and adds a
 * native reminder component. Most actions are given the same activity-scoped OrderDetailViewModel,
 * so they all work against one view model instance. The two display actions also receive
 * adapterHolder.
 */
package com.bralelix.seller.android.order.v2.engine

import order.actions.AcceptRejectCancelAction
import order.actions.AdjustPriceAction
import order.actions.ConfirmPaymentAction
import order.actions.ConfirmShippingModeAction
import order.actions.DisplayBuyerAction
import order.actions.ExtendDeliveryDateAction
import order.actions.ViewAddressAction
import order.actions.ViewFundDetailsAction
import order.actions.ViewLogisticsDetailsAction
import order.actions.ViewMoreAction
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.global.floorcontainer.support.NativeFloorDelegate
import com.alibaba.global.floorcontainer.widget.FloorContainerView
import com.bralelix.seller.android.order.v2.OrderDetailActivity
import com.bralelix.seller.android.order.v2.adapter.viewholder.OrderDetailReminderViewHolder
import com.bralelix.seller.android.order.v2.viewmodel.OrderDetailViewModel
import decoration.FundGapDecoration

class OrderDetailEngine(
    activity: OrderDetailActivity,
    listener: OrderDetailListener
) : OrderEngine<OrderDetailViewModel, OrderDetailEngine.OrderDetailListener>(activity, listener) {

    /**
     * This adds nothing to OrderEngineListener. It exists so the detail screen has its own
     * listener type for L.
     */
    interface OrderDetailListener : OrderEngine.OrderEngineListener

    /**
     * This block runs after OrderEngine's init, so EditMemoAction and the common event listeners
     * are already in place when these actions are added.
     */
    init {
        registerAction(DisplayBuyerAction(viewModel, adapterHolder))
        registerAction(ViewMoreAction(viewModel, adapterHolder))
        registerAction(ViewFundDetailsAction())
        registerAction(ViewAddressAction(viewModel))
        registerAction(ViewLogisticsDetailsAction())
        registerAction(AcceptRejectCancelAction(viewModel))
        registerAction(ExtendDeliveryDateAction(viewModel))
        registerAction(AdjustPriceAction(viewModel))
        // This is the only action here that also receives the activity.
        registerAction(ConfirmShippingModeAction(activity, viewModel))
        registerAction(ConfirmPaymentAction(viewModel))
    }

    override fun onViewHolderReady(
        view: FloorContainerView,
        viewHolderFactory: NativeFloorDelegate,
        savedInstanceState: Bundle?
    ) {
        super.onViewHolderReady(view, viewHolderFactory, savedInstanceState)
        (view.recyclerView.itemAnimator as? SimpleItemAnimator)?.let {
            it.supportsChangeAnimations = false
        }
        view.recyclerView.addItemDecoration(FundGapDecoration())
        // The detail and list engines enable the container view, while the search engine disables
        // it.
        view.isEnabled = true
        // The reminder factory receives the engine itself rather than the listener.
        registerNativeComponent(OrderDetailReminderViewHolder.ReminderViewHolderFactory(this))
    }


    /**
     * ViewModelProvider scoped to the activity returns the same instance for that activity,
     * including after a configuration change.
     */
    override fun createViewModel(activity: AppCompatActivity): OrderDetailViewModel {
        return ViewModelProvider(activity).get(OrderDetailViewModel::class.java)
    }
}
