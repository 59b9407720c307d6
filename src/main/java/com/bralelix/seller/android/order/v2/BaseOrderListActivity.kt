package com.bralelix.seller.android.order.v2

import android.os.Bundle
import android.view.View
import com.bralelix.seller.android.order.v2.engine.BaseOrderListEngine
import com.bralelix.seller.android.order.v2.viewmodel.OrderListViewModel
import com.bralelix.seller.pelrito.activity.UltronActivity

/**
 * A screen of orders (the list, the search): a dynamic page whose view model pages through
 * orders; the action bar shows only when the screen asks for it.
 */
abstract class BaseOrderListActivity<VM : OrderListViewModel, E : BaseOrderListEngine<VM, *>> :
    UltronActivity<VM, E>() {

    private var toolbarShown = false

    val viewModel: VM
        get() = vm

    /** Whether the screen shows its action bar; asked before the screen is created. */
    fun showToolbar(show: Boolean) {
        toolbarShown = show
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!toolbarShown) {
            supportActionBar?.hide()
        }
    }
}
