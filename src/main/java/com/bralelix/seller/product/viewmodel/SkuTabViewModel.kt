/*
 * Keeps per-tab SKU list state keyed by tab code. Each tab passed to addTab gets a LiveData
 * holding the tab paired with its built ItemArray, a loading LiveData reset to false, and a
 * ConsumableLiveData for loading events. Filter selections are stored per tab code apart from the
 * tab itself, so a selection survives re-adding the tab and is applied again before its items are
 * built. applyFilters updates the stored selection and republishes the current tab's rebuilt
 * items. The getters expose the maps as read-only LiveData and return null for a null or empty
 * code.
 */
package com.bralelix.seller.product.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.event.consume.ConsumableLiveData
import app.event.consume.ConsumableValue
import app.event.consume.TaggedConsumable
import app.list.model.ResultViewModel
import com.alibaba.aliexpress.uikit.model.ItemArray
import com.alibaba.aliexpress.uikit.model.StateData
import com.alibaba.aliexpress.uikit.model.TypeData
import com.bralelix.seller.product.data.model.BaseSkuInfo
import com.bralelix.seller.product.data.model.BaseSkuTab
import com.bralelix.seller.product.data.model.SkuFilter
import com.bralelix.seller.product.data.repository.ProductRepository
import com.bralelix.seller.product.view.model.SkuProductInfo
import com.bralelix.seller.product.view.model.SkuTabItem
import res.PageConstants
import res.StringRes2
import androidx.collection.ArrayMap as ParamMap

abstract class SkuTabViewModel<T: BaseSkuTab<out BaseSkuInfo>>(application: Application) : ResultViewModel(application) {
    @JvmField
    var timestamp: Long = 0
    @JvmField
    var repository = ProductRepository.instance

    /**
     * The per-tab maps are keyed by tabCode and filled only through addTab, except
     * filterSelections, which applyFilters can fill before a tab exists.
     */
    @JvmField
    var loadingFlags = ParamMap<String, ConsumableLiveData<ConsumableValue<Boolean>>>()
    @JvmField
    var itemArrays = ParamMap<String, ItemArray>()
    @JvmField
    var tabItems = MutableLiveData<TaggedConsumable<List<SkuTabItem>>>()
    @JvmField
    var productInfo = MutableLiveData<SkuProductInfo>()
    @JvmField
    var tabStates = ParamMap<String, MutableLiveData<TaggedConsumable<T>>>()

    @JvmField
    var tabLoading = ParamMap<String, MutableLiveData<Boolean>>()

    @JvmField
    var filterSelections = ParamMap<String, ArrayList<SkuFilter>>()

    /**
     * Any stored selection for this code is applied before building. An existing state LiveData is
     * updated in place rather than replaced, so observers already attached to it receive the new
     * tab.
     */
    open fun addTab(tab: T) {
        tab.filter(filterSelections[tab.tabCode])
        val tabDataState = tabStates[tab.tabCode]
        if (tabDataState != null) {
            val itemArray = buildItemArray(tab.getFilterSkuInfo())
            itemArrays[tab.tabCode] = itemArray
            tabStates[tab.tabCode]?.value = TaggedConsumable.ofValueTag(tab, itemArray)
        } else {
            val itemArray = buildItemArray(tab.getFilterSkuInfo())
            itemArrays[tab.tabCode] = itemArray
            val tagData = TaggedConsumable.ofValueTag(tab, itemArray)
            tabStates[tab.tabCode] = MutableLiveData(tagData)
        }
        // Re-adding a tab resets its loading state to false. The loading-flags entry is created
        // once and left untouched on later calls.
        val tabLoadingState = tabLoading[tab.tabCode]
        if (tabLoadingState != null) {
            tabLoading[tab.tabCode]?.value = false
        } else {
            tabLoading[tab.tabCode] = MutableLiveData(false)
        }
        if (loadingFlags[tab.tabCode] == null) {
            loadingFlags[tab.tabCode] = ConsumableLiveData()
        }
    }

    open fun addTabs(tabs: List<T>) {
        tabs.forEach {
            addTab(it)
        }
    }

    // An empty list is shown as a single empty-state placeholder item.
    fun buildItemArray(typeDataList: List<TypeData>?): ItemArray {
        val itemArray = ItemArray()
        if (typeDataList.isNullOrEmpty()) {
            itemArray.add(StateData().setIcon(PageConstants.emptyIcon).setHint(StringRes2.emptyHint))
        } else {
            itemArray.addAll(typeDataList)
        }
        return itemArray
    }

    /**
     * Returns early when both the stored and the new selection are empty, so clearing an already
     * clear filter publishes nothing. An empty selection removes the entry, which keeps hasFilters
     * false for that code.
     */
    fun applyFilters(tabCode: String, selection: ArrayList<SkuFilter>?) {
        val previous = filterSelections[tabCode]
        if (previous.isNullOrEmpty() && selection.isNullOrEmpty()) {
            return
        }
        if (selection.isNullOrEmpty()) {
            filterSelections.remove(tabCode)
        } else {
            filterSelections[tabCode] = selection
        }
        // If no tab is registered for the code yet, the selection is still stored, and addTab
        // applies it later.
        val tab = tabStates[tabCode]?.value?.value ?: return
        tab.filter(selection)
        val itemArray = buildItemArray(tab.getFilterSkuInfo())
        itemArrays[tabCode] = itemArray
        tabStates[tabCode]?.value = TaggedConsumable.ofValueTag(tab, itemArray)
    }

    /**
     * Returns null when the tab is unknown or offers no filters. Otherwise it pairs the current
     * selection, null when none is stored, with the tab's available filters.
     */
    fun getFilterState(tabCode: String): Pair<ArrayList<SkuFilter>?, ArrayList<SkuFilter>>? {
        val tab = tabStates[tabCode]?.value?.value ?: return null
        val filters = tab.filters
        if (filters.isNullOrEmpty()) {
            return null
        }
        return filterSelections[tabCode] to filters
    }

    val timestamp_get: Long
        get() = timestamp

    val productInfo_get: LiveData<SkuProductInfo>
        get() = productInfo

    val tabItems_get: LiveData<TaggedConsumable<List<SkuTabItem>>>
        get() = tabItems

    fun getTabState(tabCode: String?): LiveData<TaggedConsumable<T>>? {
        if (tabCode.isNullOrEmpty()) {
            return null
        }
        return tabStates[tabCode]
    }

    fun getTab(tabCode: String?): T? {
        if (tabCode.isNullOrEmpty()) {
            return null
        }
        return tabStates[tabCode]?.value?.value
    }

    fun getTabLoading(tabCode: String?): LiveData<Boolean>? {
        if (tabCode.isNullOrEmpty()) {
            return null
        }
        return tabLoading[tabCode]
    }

    fun getLoadingFlags(tabCode: String?): LiveData<ConsumableValue<Boolean>>? {
        if (tabCode.isNullOrEmpty()) {
            return null
        }
        return loadingFlags[tabCode]
    }

    fun timestamp_setter(fTimestamp: Long) {
        timestamp = fTimestamp
    }

    /**
     * Unlike the getters above, an empty code is not rejected here. It simply finds no entry and
     * gives false.
     */
    fun hasFilters(tabCode: String?): Boolean {
        if (tabCode == null) {
            return false
        }
        return !filterSelections[tabCode].isNullOrEmpty()
    }
}
