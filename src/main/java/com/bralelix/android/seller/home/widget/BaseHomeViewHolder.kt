/*
 * Binds a home view model into one of four display states (no permission, loading, error or
 * content) by toggling matching views. bindViewModel stores the item, checks permission, calls
 * onBindContent with that flag, and then picks one show method. Each show method calls all four
 * visibility setters, so exactly one state is switched on. Loading and error views start as
 * ViewStubs found by id, and inflate listeners swap them for the inflated views. Subclasses must
 * supply setContentVisible and keep the super calls when overriding show methods.
 */
package com.bralelix.android.seller.home.widget

import android.view.View
import android.view.ViewStub
import androidx.annotation.CallSuper
import app.seller.android.module.home.model.HomeEventListener
import app.seller.android.module.home.model.HomeViewModel
import com.alibaba.fastjson.JSONObject
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.alibaba.icbu.app.aliexpress.seller.R
import com.facebook.shimmer.ShimmerFrameLayout

abstract class BaseHomeViewHolder<T : HomeViewModel>(
    itemView: View,
    @JvmField val listener: HomeEventListener
) : ViewHolderFactory.Holder<T>(itemView, false) {

    @JvmField
    var shimmerLayout: ShimmerFrameLayout? = null
    @JvmField
    var viewModel: T? = null

    @JvmField
    var loadingStub: ViewStub? = itemView.findViewById(R.id.stub_loading)
    @JvmField
    var errorStub: ViewStub? = itemView.findViewById(R.id.stub_error)

    @JvmField
    var errorView: View? = null

    /**
     * Setting a ViewStub to VISIBLE inflates it once. These listeners then null the stub and keep
     * the inflated view, so later visibility calls reach only the inflated view. The loading
     * layout's root must be a ShimmerFrameLayout, or the cast throws.
     */
    init {
        loadingStub?.setOnInflateListener { stub, inflated ->
            loadingStub = null
            shimmerLayout = inflated as ShimmerFrameLayout
        }
        errorStub?.setOnInflateListener { stub, inflated ->
            errorStub = null
            errorView = inflated
            // Refresh reports the bound view model's widget only when a view model is bound and
            // adapterPosition is not -1.
            inflated.findViewById<View>(R.id.refresh_btn)?.setOnClickListener {
                val position = adapterPosition
                val viewModel = viewModel ?: return@setOnClickListener
                if (position != -1) {
                    listener.onRefresh(viewModel.getWidget())
                }
            }
        }
    }

    open fun setErrorVisible(visible: Boolean) {
        val vis = if (visible) View.VISIBLE else View.GONE
        errorStub?.visibility = vis
        errorView?.visibility = vis
    }

    /**
     * On the first show, the stub turns VISIBLE and inflates, and the listener sets shimmerLayout,
     * so this same call goes on to the shimmer branch. Hiding before any inflation only sets the
     * stub to GONE and returns.
     */
    open fun setLoadingVisible(visible: Boolean) {
        loadingStub?.visibility = if (visible) View.VISIBLE else View.GONE
        val shimmerLayout = shimmerLayout ?: return
        if (visible) {
            shimmerLayout.visibility = View.VISIBLE
            shimmerLayout.c()
        } else {
            shimmerLayout.visibility = View.GONE
            shimmerLayout.d()
        }
    }

    abstract fun setContentVisible(visible: Boolean)

    open fun setNoPermissionVisible(visible: Boolean) {
    }

    open fun onBindContent(viewModel: T, hasPermission: Boolean) {
    }

    @CallSuper
    open fun showLoading(widget: JSONObject, viewModel: T) {
        setLoadingVisible(true)
        setErrorVisible(false)
        setNoPermissionVisible(false)
        setContentVisible(false)
    }

    @CallSuper
    open fun showError(widget: JSONObject, viewModel: T) {
        setLoadingVisible(false)
        setErrorVisible(true)
        setNoPermissionVisible(false)
        setContentVisible(false)
    }

    @CallSuper
    open fun showContent(viewModel: T) {
        setLoadingVisible(false)
        setErrorVisible(false)
        setNoPermissionVisible(false)
        setContentVisible(true)
    }

    @CallSuper
    open fun showNoPermission(viewModel: T) {
        setLoadingVisible(false)
        setErrorVisible(false)
        setNoPermissionVisible(true)
        setContentVisible(false)
    }

    /**
     * A null item clears viewModel and leaves the views as they were. Permission is checked first,
     * so without it the loading and error flags are ignored. With permission, loading wins over
     * error: if both are true, loading is shown.
     */
    final override fun bindViewModel(item: T?) {
        viewModel = item
        val viewModel = item ?: return
        if (!viewModel.hasPermission()) {
            onBindContent(viewModel, false)
            showNoPermission(viewModel)
            return
        }

        onBindContent(viewModel, true)

        if (viewModel.isLoading()) {
            showLoading(viewModel.getWidget(), viewModel)
        } else if (viewModel.isError()) {
            showError(viewModel.getWidget(), viewModel)
        } else {
            showContent(viewModel)
        }
    }
}
