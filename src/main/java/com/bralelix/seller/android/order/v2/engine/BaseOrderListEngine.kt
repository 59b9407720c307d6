/*
 * The shared base for the list-style order engines. It adds a send-to-chat action to the setup
 * from OrderEngine, turns off item animations, and watches the view model's detail state. Each
 * time that state equals NetworkState.success(), the list scrolls back to position 0. If a layout
 * is pending, the scroll waits until that layout has finished. Subclasses provide the concrete
 * view model and listener types and add their own components after calling
 * super.onViewHolderReady.
 */
package com.bralelix.seller.android.order.v2.engine

import order.actions.SendOrderToChatAction
import android.os.Bundle
import android.view.View
import com.alibaba.arch.NetworkState
import com.alibaba.global.floorcontainer.support.NativeFloorDelegate
import com.alibaba.global.floorcontainer.widget.FloorContainerView
import com.bralelix.seller.android.order.v2.viewmodel.OrderListViewModel
import com.bralelix.seller.common.base.BaseActivity

abstract class BaseOrderListEngine<T : OrderListViewModel, L : BaseOrderListEngine.BaseListener>(
    activity: BaseActivity,
    listener: L
) : OrderEngine<T, L>(activity, listener) {

    init {
        // This block runs after OrderEngine's init, so this action is registered after the memo
        // action and the shared event listeners.
        registerAction(SendOrderToChatAction())
    }

    override fun onViewHolderReady(
        view: FloorContainerView,
        viewHolderFactory: NativeFloorDelegate,
        savedInstanceState: Bundle?
    ) {
        super.onViewHolderReady(view, viewHolderFactory, savedInstanceState)
        // A null animator turns off all item add, remove, move and change animations in the
        // RecyclerView.
        view.recyclerView.itemAnimator = null
        // The activity is the lifecycle owner, and null states are ignored.
        viewModel.getDetailState().observe(activity) { state ->
            state ?: return@observe
            // Only a success state triggers the scroll. Loading or error states leave the scroll
            // position unchanged.
            if (state == NetworkState.success()) {
                if (view.isLayoutRequested) {
                    // Wait for the pending layout to finish before acting on the view
                    view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View?,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // The listener removes itself before doing anything else, so it runs
                            // once for each success state. If it stayed attached, every later
                            // layout would jump back to the top.
                            view.removeOnLayoutChangeListener(this)
                            view.post { view.recyclerView.scrollToPosition(0) }
                        }
                    })
                } else {
                    view.post { view.recyclerView.scrollToPosition(0) }
                }
            }
        }
    }

    /**
     * This is a marker type that adds nothing to OrderEngineListener.
     */
    interface BaseListener : OrderEngineListener
}
