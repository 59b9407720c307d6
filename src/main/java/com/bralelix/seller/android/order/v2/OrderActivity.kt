/*
 * Shows the seller's orders with their status tabs and loads the first page when the screen is
 * first created. The engine reports back through the listener methods. A chosen tab's condition
 * goes straight to the view model. A filter tap starts the filter screen with the floor's fields,
 * and the bundle that screen returns becomes the view model's search filters.
 */
package com.bralelix.seller.android.order.v2

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import app.order.search.OrderFilterComponent
import com.alibaba.global.floorcontainer.widget.FloorContainerView
import com.alibaba.icbu.app.aliexpress.seller.R
import com.bralelix.seller.android.order.v2.data.model.Condition
import com.bralelix.seller.android.order.v2.engine.OrderListEngine
import com.bralelix.seller.android.order.v2.viewmodel.OrderListViewModel2
import com.google.android.material.appbar.MaterialToolbar

/**
 * The orders (second version): the status tabs and the list of orders of the chosen tab, a page at
 * a time; the filter row opens the filters, whose choice reloads the list.
 */
class OrderActivity : BaseOrderListActivity<OrderListViewModel2, OrderListEngine>(),
    OrderListEngine.OrderListListener {

    /**
     * Registered as a property so the launcher exists before the activity starts, as the activity
     * result API requires. A result with no data or no filters bundle leaves the current filters
     * as they are.
     */
    private val filterLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val filters = result.data?.getBundleExtra("extra_current_filters") ?: return@registerForActivityResult
        // Each bundle key maps to its string value, so a value stored under another type reads as
        // null.
        viewModel.setSearchFilters(filters.keySet().associateWith { filters.getString(it) })
    }

    /**
     * Runs at construction, before the base onViewCreated checks the flag, so the action bar of
     * this screen stays shown.
     */
    init {
        showToolbar(true)
    }

    override fun init(isCreate: Boolean, intent: Intent?, envSavedInstanceState: Bundle?) {
        super.init(isCreate, intent, envSavedInstanceState)
        // The refresh runs only when isCreate is true, so a call with isCreate false does not
        // reload the list.
        if (isCreate) {
            vm.refresh()
        }
    }

    override fun createEngine(): OrderListEngine = OrderListEngine(this, this)

    override fun createContentView(savedInstanceState: Bundle?): View =
        layoutInflater.inflate(R.layout.order_v2_list, null, false)

    override fun findFloorContainer(view: View): FloorContainerView? = view.findViewById(R.id.floorContainer)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The toolbar is installed and titled before the base call, which hides the action bar
        // only when the flag is off.
        setSupportActionBar(view.findViewById<MaterialToolbar>(R.id.toolbar))
        setTitle(R.string.order_title)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onConditionChanged(condition: Condition) {
        viewModel.setCondition(condition)
    }

    override fun onFilterClick(floorViewModel: OrderFilterComponent, adapterPosition: Int) {
        val intent = Intent(this, OrderFilterActivity::class.java)
            .putExtra("extra_filter_fields", floorViewModel.filterFields)
        filterLauncher.launch(intent)
    }
}
