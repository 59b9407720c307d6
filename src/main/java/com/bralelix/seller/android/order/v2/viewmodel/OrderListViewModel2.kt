/*
 * Holds the seller order list's filter state and turns it into order requests, splitting loaded
 * floors into header and native lists. Condition and filter calls sort each key into the
 * order-filter map or the search-filter map, keep orderStatus and dateRange in step, and
 * optionally call reload. fetchData copies both maps into an OrderReq. onDataLoaded resets the two
 * floor lists and publishes whatever isFloorLoaded routed into them. Changing the order status
 * sets a one-shot flag, so the next refresh drops the sort filter if the new header has no sort
 * condition.
 */
package com.bralelix.seller.android.order.v2.viewmodel

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.collection.ArrayMap as ParamMap
import com.bralelix.seller.android.order.v2.data.model.Condition
import com.bralelix.seller.android.order.v2.data.model.req.OrderReq
import com.taobao.android.ultron.datamodel.imp.DMContext
import app.order.search.OrderFilterComponent
import app.order.search.OrderSearchComponent
import io.reactivex.disposables.Disposable
import ultron.containers.ExtraParserContainer
import app.res.values.OrderStringRes
import app.floor3.UltronData
import app.floor3.UltronDataBuilder
import app.floor3.UltronFloorViewModel

class OrderListViewModel2(
    application: Application,
    saveState: SavedStateHandle
) : OrderListViewModel(application) {

    /**
     * Read once at construction from the saved state, and null when absent. Every request built by
     * fetchData carries this value.
     */
    private val buyerId = saveState.get<String>(KEY_BUYER_ID)

    private val bizCode = saveState.get<String>(KEY_BIZ_CODE)

    /**
     * Stays null until the first put, and is set back to null when removal empties it, so
     * fetchData skips it.
     */
    private var orderFilterMap: ParamMap<String, String>? = null

    private var searchFilterMap: ParamMap<String, String>? = null

    private var orderStatus: String? = null

    private var dateRange: String? = null

    /**
     * Set by a status change in setCondition and cleared by the next onDataLoaded, whether or not
     * that load is a refresh.
     */
    private var needsSortReset = false

    private var headerFloorsData = MutableLiveData<List<UltronFloorViewModel>>()
    val headerFloors: LiveData<List<UltronFloorViewModel>>
        get() = headerFloorsData
    private val headerList = arrayListOf<UltronFloorViewModel>()

    private var nativeFloorsData = MutableLiveData<List<UltronFloorViewModel>>()
    val nativeFloors: LiveData<List<UltronFloorViewModel>>
        get() = nativeFloorsData
    private val nativeList = arrayListOf<UltronFloorViewModel>()


    override fun createParser(dmContext: DMContext): UltronDataBuilder {
        return ExtraParserContainer(dmContext)
    }

    /**
     * Returns the existing map or creates and stores one, so puts never go to a map that fetchData
     * can't see.
     */
    private fun getOrderFilters(): ParamMap<String, String> {
        orderFilterMap?.let { return it }
        val map = ParamMap<String, String>()
        orderFilterMap = map
        return map
    }

    private fun getSearchFilters(): ParamMap<String, String> {
        searchFilterMap?.let { return it }
        val map = ParamMap<String, String>()
        searchFilterMap = map
        return map
    }

    private fun isStatusFilterKey(key: String?): Boolean =
        key == FILTER_ORDER_STATUS ||
                key == FILTER_ORDER_BUSINESS_TYPE

    /**
     * Mirrors only the status and date-range keys into their fields; any other key leaves both
     * fields unchanged.
     */
    private fun updateFilterField(key: String, value: String?) {
        when (key) {
            FILTER_ORDER_STATUS -> orderStatus = value
            FILTER_DATE_RANGE -> dateRange = value
        }
    }

    @JvmOverloads
    fun setCondition(condition: Condition, reloadData: Boolean = true) {
        // A condition with no type is ignored entirely, with no filter change and no reload.
        val type = condition.type ?: return
        val value = condition.current?.value
        if (value.isNullOrEmpty()) {
            removeOrderFilter(type)
        } else {
            putOrderFilter(type, value)
        }
        // A status change wipes the current search filters except sort, so older search terms
        // don't narrow the new status.
        searchFilterMap?.let {
            if (condition.type == FILTER_ORDER_STATUS) {
                val sort = it[FILTER_SORT]
                it.clear()
                if (sort != null) {
                    it.put(FILTER_SORT, sort)
                }
                needsSortReset = true
            }
        }
        if (reloadData) {
            // Reloads with null, the same as setSearchFilters does.
            reload(null)
        }
    }

    @StringRes
    fun getEmptyStringRes(): Int {
        return if (isIMChat()) {
            OrderStringRes.emptyImChat
        } else {
            OrderStringRes.emptyOrders
        }
    }

    /**
     * The comparison is written so that a null bizCode gives false rather than throwing.
     */
    fun isIMChat() = "IMChat" == bizCode

    fun isNotIMChat() = !isIMChat()

    private fun isFilterKey(key: String?): Boolean {
        return key == FILTER_NEW_ORDER_STATUS ||
                key == FILTER_ORDER_STATUS ||
                key == FILTER_ORDER_BUSINESS_TYPE ||
                key == FILTER_DATE_RANGE ||
                key == FILTER_SORT ||
                key == FILTER_ORDER_TAB
    }

    private fun removeSearchFilter(key: String) {
        val map = searchFilterMap ?: return
        map.remove(key)
        updateFilterField(key, null)
        if (map.isEmpty()) {
            searchFilterMap = null
        }
    }

    private fun putSearchFilter(key: String, value: String) {
        getSearchFilters().put(key, value)
        updateFilterField(key, value)
    }

    private fun removeOrderFilter(key: String) {
        val map = orderFilterMap ?: return
        map.remove(key)
        updateFilterField(key, null)
        if (map.isEmpty()) {
            orderFilterMap = null
        }
    }

    private fun putOrderFilter(key: String, value: String) {
        getOrderFilters().put(key, value)
        updateFilterField(key, value)
    }

    /**
     * Unknown keys are skipped. For example, {newOrderStatus=A, sort=B, foo=C} puts orderStatus=A
     * in the order filters and sort=B in the search filters, and drops foo. Unlike the setters,
     * this method never removes a key and never reloads.
     */
    fun applyFilters(filters: Map<String, String>) {
        for ((key, value) in filters) {
            if (isFilterKey(key)) {
                // newOrderStatus 统一转换为 orderStatus，以正确分类到 orderFilterMap
                val filterKey = if (key == FILTER_NEW_ORDER_STATUS) {
                    FILTER_ORDER_STATUS
                } else {
                    key
                }
                if (isStatusFilterKey(filterKey)) {
                    putOrderFilter(filterKey, value)
                } else {
                    putSearchFilter(filterKey, value)
                }
            }
        }
    }

    @JvmOverloads
    fun setSearchFilters(filters: Map<String, String?>?, reloadData: Boolean = true) {
        // A null or empty value removes the key and a non-empty one sets it. A null map changes
        // nothing but still reloads when reloadData is true.
        filters?.forEach { (key, value) ->
            if (value.isNullOrEmpty()) {
                removeSearchFilter(key)
            } else {
                putSearchFilter(key, value)
            }
        }
        if (reloadData) {
            reload(null)
        }
    }

    override fun onDataLoaded(data: UltronData, refresh: Boolean, extData: Any?) {
        if (needsSortReset) {
            needsSortReset = false
            if (refresh) {
                // Only the first OrderFilterComponent in the new header list is checked. If there
                // is none, the sort is removed too.
                val filter = data.headerList.filterIsInstance<OrderFilterComponent>().firstOrNull()
                if (filter?.hasSortCondition() != true) {
                    searchFilterMap?.remove(FILTER_SORT)
                }
            }
        }
        // Both lists are cleared before the base handling, so the values published afterwards
        // don't carry floors over from a previous load.
        headerList.clear()
        nativeList.clear()
        super.onDataLoaded(data, refresh, extData)
        headerFloorsData.value = headerList
        nativeFloorsData.value = nativeList
    }

    override fun isFloorLoaded(floorViewModel: UltronFloorViewModel): Boolean {
        val component = floorViewModel.component
        // A floor whose component status is 0 is rejected before routing, so it reaches neither
        // list.
        if (component.status == 0) {
            return false
        }
        // Search floors and native floors are collected for separate display and reported as not
        // loaded, so they are kept out of the base handling.
        if (floorViewModel is OrderSearchComponent) {
            headerList.add(floorViewModel)
            return false
        }
        if (floorViewModel.floorType == FLOOR_TYPE_NATIVE) {
            nativeList.add(floorViewModel)
            return false
        }

        return super.isFloorLoaded(floorViewModel)
    }

    override fun fetchData(refresh: Boolean, extData: Any?): Disposable {
        val orderReq = OrderReq()
        orderReq.buyerId = buyerId
        orderReq.bizCode = bizCode
        // Order filters are added before search filters. A key present in both maps is therefore
        // passed to addFilter twice, with the search value last.
        orderFilterMap?.forEach { (key, value) ->
            orderReq.addFilter(key, value)
        }
        searchFilterMap?.forEach { (key, value) ->
            orderReq.addFilter(key, value)
        }
        return loadOrders(orderReq, refresh, extData)
    }

    companion object {
        private const val KEY_BUYER_ID = "buyerId"
        private const val KEY_BIZ_CODE = "bizCode"
        private const val FILTER_NEW_ORDER_STATUS = "newOrderStatus"
        private const val FILTER_ORDER_STATUS = "orderStatus"
        private const val FILTER_ORDER_BUSINESS_TYPE = "orderBusinessType"
        private const val FILTER_DATE_RANGE = "dateRange"
        private const val FILTER_SORT = "sort"
        private const val FILTER_ORDER_TAB = "orderTab"
        private const val FLOOR_TYPE_NATIVE = "native"
    }
}
