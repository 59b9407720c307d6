/*
 * Shows an order's detail screen and reloads it through the view model both on init and on
 * refresh. Three view-model streams drive the layout. Results go to a WeakStateObserver. Extra
 * floor data sets the toolbar title and a countdown. Info floor data shows or hides a bottom
 * action area, which is backed by one reused view holder. Picking an action opens the URL carried
 * by the action component.
 */
package com.bralelix.seller.android.order.v2

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.event.consume.WeakStateObserver
import app.floor2.VisibilityAwareHolder
import app.order.search.OrderActionComponent
import app.res.values.LayoutIds
import app.res.values.OrderStringRes
import app.res.values.ViewIds
import com.alibaba.aliexpress.uikit.widget.countdown.CountDownView
import com.alibaba.global.floorcontainer.widget.FloorContainerView
import com.bralelix.seller.android.order.v2.adapter.viewholder.OrderActionViewHolder
import com.bralelix.seller.android.order.v2.engine.OrderDetailEngine
import com.bralelix.seller.android.order.v2.viewmodel.OrderDetailViewModel
import com.bralelix.seller.pelrito.activity.UltronActivity
import com.bralelix.service.nav.Nav
import com.google.android.material.appbar.MaterialToolbar

class OrderDetailActivity :
    UltronActivity<OrderDetailViewModel, OrderDetailEngine>(),
    OrderDetailEngine.OrderDetailListener,
    OrderActionViewHolder.OrderActionListener {

    /**
     * Kept across emissions so the action holder is created only once per activity instance; it
     * stays null until the first non-null info model arrives.
     */
    private var actionViewHolder: VisibilityAwareHolder<OrderActionComponent>? = null
    /**
     * Assigned in onViewCreated, but the observer below works on the captured local countDown
     * rather than on this field.
     */
    var countDownView: CountDownView? = null

    override fun getPageSpm(): String = "orderdetails"

    override fun getPageUrl(): String = "Orderdetails"

    override fun isValid(): Boolean = true

    override fun onRefresh() {
        vm.refresh()
    }

    override fun init(isCreate: Boolean, intent: Intent?, envSavedInstanceState: Bundle?) {
        super.init(isCreate, intent, envSavedInstanceState)
        // Initial load; onRefresh makes the same call to reload.
        vm.refresh()
    }

    override fun createEngine(): OrderDetailEngine {
        return OrderDetailEngine(this, this)
    }

    override fun findFloorContainer(view: View): FloorContainerView? {
        return view.findViewById(ViewIds.floorContainer)
    }

    override fun createContentView(savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(LayoutIds.orderDetail, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MaterialToolbar>(ViewIds.toolbar).also {
            setSupportActionBar(it)
            setTitle(OrderStringRes.orderDetailTitle)
        }
        val countDown = view.findViewById<CountDownView>(ViewIds.countDownView)
        countDownView = countDown
        val container = view.findViewById<FrameLayout>(ViewIds.actionLayout)
        vm.resultLiveData.observe(this, WeakStateObserver(this))

        vm.getExtraFloorData().observe(this) {
            val fieldsModel = it?.statusFields
            val statusText = fieldsModel?.statusText
            // Both null and "" fall back to the fixed title resource, so a status of "" never
            // blanks the toolbar.
            if (statusText.isNullOrEmpty()) {
                setTitle(OrderStringRes.orderDetailTitle)
            } else {
                title = statusText
            }
            val timeout = fieldsModel?.timeout
            // Only a positive timeout shows and starts the countdown; for example 0L or null hides
            // it.
            if (timeout != null && timeout > 0L) {
                countDown.visibility = View.VISIBLE
                countDown.setEndTime(timeout)
                countDown.start()
            } else {
                countDown.visibility = View.GONE
            }
        }
        vm.getInfoFloorData().observe(this) { model ->
            if (model == null) {
                // The cached holder is kept, so a later non-null model reattaches it instead of
                // creating a new one.
                container.removeAllViews()
                container.visibility = View.GONE
            } else {
                // The action view holder is created once and reattached to the container when needed
                var vh = actionViewHolder
                if (vh == null) {
                    val factory = OrderActionViewHolder.OrderActionViewHolderFactory(engine, this)
                    vh = factory.createViewHolder(container)
                    actionViewHolder = vh
                }
                // After removeAllViews the itemView has no parent, so it is added back; any other
                // parent is detached first because adding a view that already has a parent throws.
                if (vh.itemView.parent != container) {
                    vh.itemView.parent?.let {
                        (it as ViewGroup).removeView(vh.itemView)
                    }
                    container.addView(vh.itemView)
                }
                vh.bind(model, -1, null)
                // The container is made visible only after the holder has been bound.
                container.visibility = View.VISIBLE
            }
        }
    }

    override fun onActionSelected(floorViewModel: OrderActionComponent, position: Int) {
        val orderDetailUrl = floorViewModel.actionFields?.orderDetailUrl
        // An action without a URL is ignored.
        if (orderDetailUrl.isNullOrEmpty()) {
            return
        }
        Nav.from(this).toUri(orderDetailUrl)
    }
}
