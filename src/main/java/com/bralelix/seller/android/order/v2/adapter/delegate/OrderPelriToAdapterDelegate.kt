/*
 * Adapts the floor adapter to order pages by building holders that share the adapter's engine
 * router and its cache of bound root views. Each time a holder is bound, it walks the DX view tree
 * it just received and turns off nested scrolling on the DX recycler views it finds. The holder
 * also exposes its bound root view and floor data to other code.
 */
package com.bralelix.seller.android.order.v2.adapter.delegate

import android.content.Context
import android.content.ContextWrapper
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSONObject
import com.alibaba.global.floorcontainer.support.PelriToAdapterDelegate
import com.bralelix.seller.android.order.v2.viewmodel.OrderListViewModel2
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.PelriToEngineRouter
import com.taobao.android.dinamicx.view.DXNativeRecyclerView
import app.garrarex.PelriToFloorAdapter
import app.floor4.Floor
import pagecontext.DxContext
import app.floor3.UltronFloorViewModel

class OrderPelriToAdapterDelegate(
    engineRouter: PelriToEngineRouter,
    userContext: DxContext
) : PelriToFloorAdapter(engineRouter, userContext) {

    override fun createViewHolder(itemView: FrameLayout): PelriToAdapterDelegate.DxViewHolder {
        // cache is passed in as the holder's bound-view map, so every holder built by this adapter
        // records into one shared DXRootView-to-view-model map.
        return OrderDXExtFloorHolder(itemView, engineRouter, cache)
    }

    open class OrderDXExtFloorHolder(
        itemView: FrameLayout, engine: PelriToEngineRouter, boundViews: MutableMap<DXRootView, UltronFloorViewModel>,
    ) : PelriToFloorAdapter.PelriToViewHolder(itemView, engine, boundViews) {

        private val orderViewModel: OrderListViewModel2? by lazy(LazyThreadSafetyMode.NONE) {
            // Walk the wrapped contexts up to the hosting activity.
            var context: Context? = itemView.context
            while (context != null && context !is ComponentActivity) {
                context = if (context is ContextWrapper) {
                    context.baseContext
                } else {
                    null
                }
            }
            if (context is ComponentActivity) {
                ViewModelProvider(context)[OrderListViewModel2::class.java]
            } else {
                null
            }
        }


        // Depth-first search that turns off nested scrolling on the first DX recycler view found.
        fun disableNestedScrolling(group: ViewGroup) {
            for (i in 0 until group.childCount) {
                val child = group.getChildAt(i)
                when (child) {
                    is DXNativeRecyclerView -> {
                        child.isNestedScrollingEnabled = false
                        // This return ends only the scan of the current group. A caller higher up
                        // the recursion keeps looping, so a recycler under a later sibling branch
                        // is disabled too, while the remaining children of this group are skipped.
                        return
                    }

                    is ViewGroup -> {
                        // Recurses into any container that is not a DX recycler; leaf views match
                        // neither branch and are passed over.
                        disableNestedScrolling(child)
                    }
                }
            }
        }


        /**
         * Returns the base holder's root view unchanged; findFloorData does the same for its floor
         * view model.
         */
        fun findRootView(): DXRootView? {
            return dxRootView
        }

        fun findFloorData(): Floor? {
            return viewModel
        }

        override fun bindData(rootView: DXRootView, data: JSONObject?) {
            super.bindData(rootView, data)
            // Runs after the base binding on every bind, including when a recycled holder is
            // rebound, so each newly bound root view is searched again.
            disableNestedScrolling(rootView)
        }

    }
}
