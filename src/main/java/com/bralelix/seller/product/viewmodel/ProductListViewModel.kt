/*
 * Holds the paging, tab, sort and filter state of one product list and turns it into a ProductReq.
 * The screen sets this state through setTab, selectTab and updateFilters, then uses their Boolean
 * results or shouldRefresh to decide when to call loadProducts. loadProducts reads all four fields
 * at call time.
 */
package com.bralelix.seller.product.viewmodel

import android.app.Application
import com.bralelix.seller.product.data.model.ProductFilter
import com.bralelix.seller.product.data.model.TabItem
import com.bralelix.seller.product.data.model.req.ProductReq
import io.reactivex.disposables.Disposable

class ProductListViewModel(application: Application) : BaseProductViewModel(application) {
    var parentTab: TabItem? = null
    var childTab: TabItem.ChildTabItem? = null

    //Filters selected in current tab.
    private var filters: ArrayList<ProductFilter>? = null

    //current selected sort.
    private var tabIndex = 0

    //whether request new data
    private var pendingRefresh = false

    fun shouldRefresh(): Boolean {
        // This is true after requestRefresh, or while no items are loaded, as judged by the
        // inherited isItemsEmpty.
        return pendingRefresh || isItemsEmpty
    }

    fun getFilters(): ArrayList<ProductFilter>? = filters

    fun getTabIndex(): Int {
        return tabIndex
    }

    fun loadProducts(isRefresh: Boolean): Disposable {
        // A refresh restarts at page 1; otherwise the page after currentPage is requested, so page
        // 3 follows page 2.
        val page = if (isRefresh) {
            1
        } else {
            currentPage + 1
        }

        val req = ProductReq(page).apply {
            productType = parentTab?.tabCode
            status = childTab?.status
            applyFilters(filters)
            // getOrNull leaves orderType null when tabIndex is beyond the parent tab's sort list.
            orderType = parentTab?.tabSorts?.getOrNull(tabIndex)?.code
        }

        // The flag is cleared before the request is sent, so a failed load does not make
        // shouldRefresh true again.
        pendingRefresh = false
        postSuccess()
        return getProduct(req)
    }

    fun setTab(parentTab: TabItem?, tab: TabItem.ChildTabItem?) {
        this.parentTab = parentTab
        this.childTab = tab
    }

    fun requestRefresh() {
        pendingRefresh = true
    }

    //return true if products will change after apply new filters
    fun updateFilters(filters: ArrayList<ProductFilter>?): Boolean {
        val oldFilters = this.filters
        // The new list is stored whatever the result.
        this.filters = filters
        val oldSize = oldFilters?.size ?: 0
        val newSize = filters?.size ?: 0
        if (oldSize != newSize) return true
        if (oldFilters != null && filters != null) {
            val map = filters.associateBy { it.filterCode }
            // Filters are matched by filterCode rather than by position; for example, old [A=1,
            // B=2] and new [B=2, A=3] differ because A changed.
            for (i in 0 until newSize) {
                val oldFilter: ProductFilter = oldFilters[i]
                // An old code that is missing from the new list yields null and is compared with a
                // null value.
                val newFilter: ProductFilter? = map[oldFilter.filterCode]
                if (oldFilter.currentTerm?.value
                    != newFilter?.currentTerm?.value
                ) {
                    return true
                }
            }
        }
        return false
    }

    fun selectTab(position: Int): Boolean {
        if (tabIndex == position) {
            return false
        }
        tabIndex = position
        return true
    }

}
