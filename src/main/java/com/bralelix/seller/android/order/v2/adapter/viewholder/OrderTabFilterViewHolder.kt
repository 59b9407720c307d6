/*
 * Binds an order search component's filter conditions into one list row, hiding the row when there
 * are none. A single condition is shown as a tab strip with a popup button, and two or more
 * conditions as two popup spinners. Each layout sits behind a ViewStub that is inflated on the
 * first bind that needs it, and the inflate listeners in init capture the inflated views and
 * attach their selection handlers. Each handler reads the Condition that onBind stored as a view
 * tag, sets its current filter, reports the click and passes the condition to the
 * ConditionListener.
 */
package com.bralelix.seller.android.order.v2.adapter.viewholder

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import app.drawable.FixedSizeGradientDrawable
import app.floor2.FloorItem
import app.floor2.VisibilityAwareHolder
import app.order.search.OrderSearchComponent
import app.res.values.LayoutIds
import app.res.values.ViewIds
import com.alibaba.aliexpress.uikit.model.Filter
import com.alibaba.aliexpress.uikit.widget.FilterPopupSpinner
import com.alibaba.aliexpress.uikit.widget.tabs.AETabLayout
import com.bralelix.seller.android.order.v2.data.model.Condition
import com.bralelix.seller.android.order.v2.data.model.OrderFilter
import com.google.android.material.tabs.TabLayout
import filterpopup.FilterPopupWindow
import seller.order.track.OrderInteractionReporter

/**
 * The listener is not kept as a field; only the handlers attached in init capture it, so it must
 * outlive the holder's views.
 */
class OrderTabFilterViewHolder(itemView: View, listener: ConditionListener) :
    OrderNativeViewHolder<OrderSearchComponent>(itemView) {
    /**
     * Each stub is set to null once inflated and the matching view fields are filled, so a
     * non-null view field means that layout already exists.
     */
    private var tabsStub: ViewStub? = null
    private var tabsView: View? = null
    private var tabLayout: AETabLayout? = null
    private var filtersStub: ViewStub? = null
    private var filtersView: View? = null
    private var firstSpinner: FilterPopupSpinner? = null
    private var secondSpinner: FilterPopupSpinner? = null
    private var filterButton: AppCompatImageButton? = null
    override fun onBind(viewModel: OrderSearchComponent?) {
        val conditions = viewModel?.filterFields?.conditions
        // A null component, null filter fields or an empty list all collapse the row to GONE
        // without inflating either stub.
        if (conditions.isNullOrEmpty()) {
            itemView.visibility = View.GONE
            return
        }
        itemView.visibility = View.VISIBLE
        // A single condition is shown as tabs, otherwise the first two conditions as spinners.
        if (conditions.size == 1) {
            filtersView?.visibility = View.GONE
            val tabsView = tabsView
            // Making a stub visible inflates it synchronously and runs its inflate listener from
            // init, so tabLayout and filterButton are already assigned when the lines below run on
            // the first bind.
            if (tabsView != null) {
                tabsView.visibility = View.VISIBLE
            } else {
                tabsStub?.visibility = View.VISIBLE
            }
            val condition = conditions[0]
            tabLayout?.apply {
                // The condition is kept as a tag because the tab and button handlers are created
                // once in init and must find whichever condition was bound last.
                setTag(ViewIds.CONDITION_TAG, condition)
                attachList(condition.elements, condition.findCurrentPosition())
            }
            filterButton?.apply {
                setTag(ViewIds.CONDITION_TAG, condition)
            }
        } else {
            tabsView?.visibility = View.GONE
            val filtersView = filtersView
            if (filtersView != null) {
                filtersView.visibility = View.VISIBLE
            } else {
                filtersStub?.visibility = View.VISIBLE
            }
            firstSpinner?.apply {
                // The cast holds because init gives both spinners an instance of the private
                // Adapter.
                val adapter = adapter as Adapter
                val condition = conditions[0]
                setTag(ViewIds.CONDITION_TAG, condition)
                allText = condition.title
                adapter.setFilters(condition.elements)
                selectedPosition = condition.findCurrentPosition()
            }
            secondSpinner?.apply {
                val adapter = adapter as Adapter
                // Index 1 exists because this branch runs only when the list has two or more
                // entries; any entry after the second is not shown.
                val condition = conditions[1]
                setTag(ViewIds.CONDITION_TAG, condition)
                allText = condition.title
                adapter.setFilters(condition.elements)
                selectedPosition = condition.findCurrentPosition()
            }
        }
    }

    /**
     * Dismisses the popup and, when a different position was picked, selects that tab, so a popup
     * choice reaches the condition through the same onTabSelected path as a tap on a tab.
     */
    private class PopupFilterListener(private val layout: AETabLayout) :
        FilterPopupWindow.PopupSelectionListener {
        override fun onFilterSelected(
            popup: FilterPopupWindow,
            filter: Filter,
            positionChanged: Boolean,
            position: Int
        ) {
            popup.dismiss()
            if (positionChanged) {
                layout.selectTab(layout.getTabAt(position))
            }
        }
    }

    init {
        // Both stubs are looked up first, so whichever layout the first bind needs can be inflated
        // from its stub.
        filtersStub = itemView.findViewById(ViewIds.CONDITIONS)
        tabsStub = itemView.findViewById(ViewIds.CONDITION_TABS)
        filtersStub?.setOnInflateListener { stub: ViewStub?, inflated: View ->
            filtersStub = null
            filtersView = inflated
            val first = inflated.findViewById<FilterPopupSpinner>(ViewIds.CONDITION_FIRST)
            firstSpinner = first
            val second = inflated.findViewById<FilterPopupSpinner>(ViewIds.CONDITION_SECOND)
            secondSpinner = second
            first.adapter = Adapter()
            second.adapter = Adapter()
            // The two spinner handlers are identical. A spinner that has not been given a
            // condition tag is ignored, and a filter that is not an OrderFilter becomes null,
            // which clears condition.current.
            first.onItemSelectedListener = (object :
                FilterPopupSpinner.OnItemSelectedListener {
                override fun onItemSelected(
                    spinner: FilterPopupSpinner, filter: Filter, position: Int
                ) {
                    val condition = spinner.getTag(ViewIds.CONDITION_TAG) as? Condition ?: return
                    val orderFilter = filter as? OrderFilter
                    condition.current = orderFilter
                    OrderInteractionReporter.trackOrderFilterClick(condition.type, orderFilter)
                    listener.onConditionChanged(condition)
                }
            })
            second.onItemSelectedListener = (object :
                FilterPopupSpinner.OnItemSelectedListener {
                override fun onItemSelected(
                    spinner: FilterPopupSpinner, filter: Filter, position: Int
                ) {
                    val condition = spinner.getTag(ViewIds.CONDITION_TAG) as? Condition ?: return
                    val orderFilter = filter as? OrderFilter
                    condition.current = orderFilter
                    OrderInteractionReporter.trackOrderFilterClick(condition.type, orderFilter)
                    listener.onConditionChanged(condition)
                }
            })
        }
        tabsStub?.setOnInflateListener { stub: ViewStub?, inflated: View ->
            tabsStub = null
            tabsView = inflated
            val layout = inflated.findViewById<AETabLayout>(ViewIds.CONDITION_TAB)
            tabLayout = layout
            val button = inflated.findViewById<AppCompatImageButton>(ViewIds.CONDITION_FILTER)
            filterButton = button
            val context = itemView.context
            // Adding 0.5 before truncating rounds the width to the nearest pixel: at density 3,
            // 17dp gives 51 + 0.5 = 51.5, which becomes 51 px.
            val indicator = FixedSizeGradientDrawable(
                (TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 17f, context.getResources().displayMetrics
                ) + 0.5f).toInt()
            )
            // The bottom bound uses the same rounding: at density 3, 2dp gives 6 + 0.5 = 6.5,
            // which becomes 6 px.
            indicator.setBounds(
                -1, 0, -1, (TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 2f, context.getResources().displayMetrics
                ) + 0.5f).toInt()
            )
            layout.setSelectedTabIndicator(indicator)
            layout.setTabConfigurationListener(object : AETabLayout.TabConfigurationListener {
                override fun onConfigureTab(
                    adapter: RecyclerView.Adapter<*>?,
                    tab: TabLayout.Tab,
                    position: Int,
                    item: Any?
                ) {
                    // Only OrderFilter items give a tab its tag and label, and onTabSelected later
                    // reads that tag back.
                    if (item is OrderFilter) {
                        tab.setTag(item)
                        tab.setText(item.label)
                    }
                }
            })
            layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    val condition = layout.getTag(ViewIds.CONDITION_TAG) as? Condition ?: return
                    val filter = tab.tag as? OrderFilter
                    // If the tab's value already matches the current filter, nothing is reported
                    // or notified. This also covers the case where both are null, as when a tab
                    // has no OrderFilter and no filter is set.
                    if (condition.current?.value == filter?.value) return
                    condition.current = filter
                    OrderInteractionReporter.trackOrderFilterClick(condition.type, filter)
                    listener.onConditionChanged(condition)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) = Unit
                override fun onTabReselected(tab: TabLayout.Tab) = Unit
            })
            // One popup listener is created per inflated tab layout and shared by every popup the
            // button opens.
            val listener = PopupFilterListener(layout)
            button.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The button's condition tag is set in onBind, so clicks before any
                    // single-condition bind do nothing.
                    val condition = v?.getTag(ViewIds.CONDITION_TAG) as? Condition ?: return
                    // A fresh popup and adapter are built on each click from the condition's
                    // current elements, so the list always reflects the latest bind.
                    val popup = FilterPopupWindow(
                        context, Adapter(condition.elements), listener
                    )
                    // Pre-selects the condition's current position, so PopupFilterListener sees
                    // positionChanged only when a different entry is picked.
                    popup.selectPosition(condition.findCurrentPosition())
                    popup.setOnDismissListener(object : PopupWindow.OnDismissListener {
                        override fun onDismiss() {
                            // The button's selected state tracks whether the popup is showing. It
                            // is set when the popup is shown and cleared in every dismissal path,
                            // including the dismiss inside PopupFilterListener.
                            button.isSelected = false
                        }
                    })
                    popup.showAsDropDown(v)
                    button.isSelected = true
                }
            })
        }
    }

    /**
     * Called after a spinner, tab or popup has already written the new filter into
     * condition.current.
     */
    interface ConditionListener {
        fun onConditionChanged(condition: Condition)
    }

    /**
     * A null filter list counts as empty: getItemCount returns 0, and getItem returns null for
     * that case or for any position outside the list.
     */
    private class Adapter @JvmOverloads constructor(filters: List<OrderFilter>? = null) :
        FilterPopupSpinner.FilterAdapter<OrderFilter>() {
        private var filters: List<OrderFilter>?

        override fun getItemCount(): Int {
            return if (filters == null) 0 else filters!!.size
        }

        override fun createItemView(parent: ViewGroup, viewType: Int): View {
            return LayoutInflater.from(parent.context).inflate(LayoutIds.CONDITION_FILTER_ITEM, parent, false)
        }

        override fun getItem(position: Int): OrderFilter? {
            return if (this.filters == null) null else filters!!.getOrNull(position)
        }

        /**
         * Spinners reuse one adapter across binds, so the list is swapped here and refresh runs
         * after every replacement.
         */
        fun setFilters(filters: List<OrderFilter>?) {
            this.filters = filters
            refresh()
        }

        init {
            this.filters = filters
        }
    }

    class OrderTabFilterFactory(private val listener: ConditionListener) :
        FloorItem<OrderSearchComponent>() {
        /**
         * Each holder gets the factory's single ConditionListener, so all rows created by this
         * factory report to the same receiver.
         */
        override fun createViewHolder(parent: ViewGroup): VisibilityAwareHolder<OrderSearchComponent> {
            val itemView: View =
                LayoutInflater.from(parent.context).inflate(LayoutIds.PART_ORDER_TRACK_TABS, parent, false)
            return OrderTabFilterViewHolder(itemView, listener)
        }

        /**
         * The fixed floor type string this factory reports for the components it renders.
         */
        override val floorType: String
            get() = "seller_app_oml_order_search"
    }
}
