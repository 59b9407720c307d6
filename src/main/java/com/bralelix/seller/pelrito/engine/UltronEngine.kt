package com.bralelix.seller.pelrito.engine

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.floor2.FloorItem
import app.garrarex.PelriToFloorAdapter
import com.alibaba.global.floorcontainer.support.NativeHolderFactory
import com.alibaba.global.floorcontainer.support.NativeFloorDelegate
import com.alibaba.global.floorcontainer.widget.FloorContainerView
import com.bralelix.seller.common.base.BaseActivity
import com.bralelix.seller.pelrito.viewmodel.UltronViewModel
import com.taobao.android.pelrito.DXEngineConfig
import com.taobao.android.pelrito.PelriToEngineRouter
import com.taobao.android.ultron.common.model.IDMComponent
import pagecontext.PageTrackContext
import pelrito.event.DXEventDispatcher
import pelrito.event.DefaultEventRouter
import pelrito.event.EventTypeListener

/**
 * Runs a dynamic page: its view model, the events that its components send (routed by action to
 * the registered actions, by event type to the registered listeners), the native floors that it
 * draws itself and the template floors that the renderer draws.
 */
abstract class UltronEngine<T : UltronViewModel>(@JvmField val activity: BaseActivity) {

    @JvmField
    val viewModel: T = createViewModel(activity)

    /** The page's context that every card's events carry. */
    @JvmField
    val dataContext = PageTrackContext(activity)

    private val dispatcher = DXEventDispatcher()
    private val nativeFloors = NativeFloorDelegate()

    /** Tells the page's list that its floors changed. */
    @JvmField
    val adapterHolder = AdapterHolder()

    fun registerAction(router: DefaultEventRouter) {
        dispatcher.registerEventRouter(router)
    }

    fun addEventListener(listener: EventTypeListener) {
        dispatcher.registerEventListener(listener)
    }

    /** Floors of this type and name are drawn by the maker's holders. */
    fun registerComponent(floorType: String, floorName: String, maker: NativeHolderFactory<out NativeFloorDelegate.NativeViewHolder<*>?>) {
        nativeFloors.register(floorType, floorName, maker)
    }

    /** Native floors of the maker's type. */
    fun registerNativeComponent(maker: FloorItem<*>) {
        nativeFloors.register("native", maker.floorType, maker)
    }

    /** A component's view was tapped: its action's events go to the registered listeners. */
    fun dispatchClick(view: View?, component: IDMComponent, action: String, position: Int) {
        dispatcher.dispatchAction(activity, view, component, action, position, dataContext)
    }

    /** Sets the page up in its floor container, once the page's view is made. */
    fun attach(view: FloorContainerView, savedInstanceState: Bundle?) {
        adapterHolder.container = view
        val router = PelriToEngineRouter(createEngineConfig())
        view.attachDelegate(nativeFloors)
        view.attachDelegate(createAdapterDelegate(view, router))
        activity.lifecycle.addObserver(view)
        view.viewModel = viewModel
        onViewHolderReady(view, nativeFloors, savedInstanceState)
    }

    protected abstract fun createViewModel(activity: AppCompatActivity): T

    protected abstract fun createAdapterDelegate(view: FloorContainerView, engineRouter: PelriToEngineRouter): PelriToFloorAdapter

    protected abstract fun createEngineConfig(): DXEngineConfig

    protected open fun onViewHolderReady(view: FloorContainerView, viewHolderFactory: NativeFloorDelegate, savedInstanceState: Bundle?) {
    }

    /** The page's list, once the page is attached: told when a floor or all floors changed. */
    class AdapterHolder {
        internal var container: FloorContainerView? = null

        fun notifyItemChanged(position: Int) {
            container?.recyclerView?.adapter?.notifyItemChanged(position)
        }

        fun notifyDataChanged() {
            container?.recyclerView?.adapter?.notifyDataSetChanged()
        }
    }
}
