/*
 * The common base for the order engines built on UltronEngine. Its init registers the memo-editing
 * action and a fixed set of event listeners: copy, URL opening, dialogs, async calls, exposure
 * tracking and click tracking. Every subclass inherits these. It also supplies an order-specific
 * floor adapter delegate and a DX engine config named "biz_order". When the view holder is ready,
 * it stretches the recycler to full height, gives it a vertical LinearLayoutManager, registers the
 * native state component and sets the color scheme. Subclasses call super.onViewHolderReady first
 * and then adjust the view further.
 */
package com.bralelix.seller.android.order.v2.engine

import order.actions.EditMemoAction
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import util.ColorUtils
import app.garrarex.PelriToFloorAdapter
import app.floor2.StateViewHolder
import app.res.values.ResourceIdGroupC
import com.alibaba.global.floorcontainer.support.NativeFloorDelegate
import com.alibaba.global.floorcontainer.widget.FloorContainerView
import com.bralelix.seller.android.order.v2.adapter.delegate.OrderPelriToAdapterDelegate
import com.bralelix.seller.android.order.v2.engine.listener.eventlistener.AsyncEventListener
import com.bralelix.seller.android.order.v2.engine.listener.eventlistener.CopyContentListener
import com.bralelix.seller.android.order.v2.engine.listener.eventlistener.DialogEventListener2
import com.bralelix.seller.android.order.v2.engine.listener.eventlistener.ExposureTrackListener
import com.bralelix.seller.android.order.v2.engine.listener.eventlistener.OpenIndexUrlEventListener
import com.bralelix.seller.android.order.v2.engine.listener.eventlistener.OpenUrlEventListener
import com.bralelix.seller.android.order.v2.engine.listener.eventlistener.TrackClickListener
import com.bralelix.seller.common.base.BaseActivity
import com.bralelix.seller.pelrito.engine.UltronEngine
import com.bralelix.seller.pelrito.viewmodel.UltronViewModel
import com.taobao.android.pelrito.DXEngineConfig
import com.taobao.android.pelrito.PelriToEngineRouter

/**
 * L is bound to OrderEngineListener so that the listener can be passed to StateViewHolder.Factory.
 */
abstract class OrderEngine<T : UltronViewModel, L : OrderEngine.OrderEngineListener>(
    activity: BaseActivity,
    @JvmField val listener: L
) : UltronEngine<T>(activity) {

    init {
        registerAction(EditMemoAction(viewModel))
        addEventListener(CopyContentListener())
        addEventListener(OpenUrlEventListener())
        addEventListener(OpenIndexUrlEventListener())
        addEventListener(DialogEventListener2())
        // Among these listeners, only the async listener is given the view model.
        addEventListener(AsyncEventListener(viewModel))
        addEventListener(ExposureTrackListener())
        addEventListener(TrackClickListener())
    }

    /**
     * The delegate is built from the router and the engine's dataContext.
     */
    override fun createAdapterDelegate(
        view: FloorContainerView,
        engineRouter: PelriToEngineRouter
    ): PelriToFloorAdapter = OrderPelriToAdapterDelegate(engineRouter, dataContext)

    /**
     * The pipeline cache is switched off for this engine.
     */
    override fun createEngineConfig(): DXEngineConfig {
        return DXEngineConfig
            .Builder("biz_order")
            .withUsePipelineCache(false)
            .withDowngradeType(2)
            .build()
    }

    override fun onViewHolderReady(
        view: FloorContainerView,
        viewHolderFactory: NativeFloorDelegate,
        savedInstanceState: Bundle?
    ) {
        super.onViewHolderReady(view, viewHolderFactory, savedInstanceState)
        // The params may be null, in which case the height is left as it is. Assigning the params
        // back is what makes the view apply the new height.
        view.recyclerView.layoutParams?.let {
            it.height = ViewGroup.LayoutParams.MATCH_PARENT
            view.recyclerView.layoutParams = it
        }
        // LinearLayoutManager defaults to a vertical orientation.
        view.recyclerView.layoutManager = LinearLayoutManager(activity)
        // The state view holder factory takes the engine listener, which is why
        // OrderEngineListener extends StateClickListener.
        registerComponent("local_native", "AE_SELLER_NATIVE_STATE_DATA", StateViewHolder.Factory(listener))
        // The color comes from ColorUtils.resolveColor for ResourceIdGroupC.resId, with
        // Color.BLACK passed as the default.
        view.setColorSchemeColors(
            ColorUtils.resolveColor(
                activity,
                ResourceIdGroupC.resId,
                Color.BLACK
            )
        )
    }

    /**
     * Every engine listener must handle state clicks.
     */
    interface OrderEngineListener : StateViewHolder.StateClickListener
}
