/*
 * Loads the product filters for a tab and tracks which of them hold a chosen term. The fetched
 * list is published through filters. selectedFilters maps each filter code to a filter object that
 * carries a currentTerm, so changing a term on that object also changes it in the list.
 * selectCascade and clearSelection also post a consumable index, which clearIndex consumes.
 */
package com.bralelix.seller.product.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.list.model.ResultViewModel
import androidx.collection.ArrayMap as ParamMap
import com.bralelix.seller.product.data.model.Cascade
import com.bralelix.seller.product.data.model.ProductFilter
import com.bralelix.seller.product.data.model.req.ProductFilterReq
import com.bralelix.seller.product.data.repository.ProductRepository
import com.bralelix.seller.product.view.model.CascadeTerm
import app.event.consume.ConsumableLiveData
import app.event.consume.ConsumableValue
import callback.RequestCallback

class FilterActivityViewModel(application: Application) : ResultViewModel(application) {
    private val repository = ProductRepository.instance

    private val filters = MutableLiveData<List<ProductFilter>>()
    /**
     * Position of the last filter set by selectCascade, or -1 after clearSelection.
     */
    private val selectedIndex = ConsumableLiveData<ConsumableValue<Int>>()

    /**
     * Keyed by filterCode, with a null code stored under "", so all filters without a code share
     * one slot.
     */
    private val selectedFilters = ParamMap<String, ProductFilter>()


    fun loadFilters(tabCode: String, initValue: List<ProductFilter>?) {
        val req = ProductFilterReq(tabCode)
        postSuccess()
        // doOnSuccess runs before onSuccess publishes the list, so the merge with initValue is
        // done before observers see the filters.
        repository.getProductFilters(req)
            .doOnSuccess { model ->
                initValue?.let { init ->
                    selectedFilters.putAll(init.associateBy({
                        // If initValue repeats a code, the last filter with that code wins.
                        it.filterCode ?: ""
                    }, { it }))
                    model.forEach { filter ->
                        val old = selectedFilters.replace(filter.filterCode?: "", filter)
                        old?.let { filter.currentTerm = it.currentTerm }
                        //That means we select the term from filter also.
                    }
                }
            }
            .subscribeWith(object : RequestCallback<List<ProductFilter>>() {
                override fun onError(code: Int, id: String?, desc: String?) {
                    finish()
                    showInfo(desc)
                }

                override fun onSuccess(model: List<ProductFilter>) {
                    finish()
                    filters.value = model
                }

            }).addTo(disposables)
    }

    fun getFilters(): LiveData<List<ProductFilter>> {
        return filters
    }

    fun getSelectedIndex(): LiveData<ConsumableValue<Int>> {
        return selectedIndex
    }

    /**
     * Returns null rather than an empty list when nothing is selected, otherwise a copy of the
     * values.
     */
    fun getSelectedFilterList(): ArrayList<ProductFilter>? {
        if (selectedFilters.isEmpty()) {
            return null
        }
        return ArrayList(selectedFilters.values)
    }

    fun clearIndex() {
        selectedIndex.consumeValue()
    }

    fun clearSelection() {
        selectedFilters.forEach {
            val f = it.value
            f.currentTerm = null
        }
        selectedFilters.clear()
        selectedIndex.value = ConsumableValue(-1)
    }

    fun selectCascade(filterCode: String, cascade: Cascade) {
        // Returns without effect if the filters aren't loaded yet or no filter has this code.
        val list = filters.value ?: return
        val index = list.indexOfFirst { it.filterCode == filterCode }
        if (index == -1)
            return

        val f = list[index]
        val term = CascadeTerm()
        // A leaf with no name path uses its plain name, and any other cascade uses its show name.
        val name = if (cascade.isLeaf()) {
            if (cascade.getNamePath().isNullOrEmpty()) {
                cascade.getName()
            } else {
                cascade.getShowName()
            }
        } else cascade.getShowName()
        term.name = name
        term.value = cascade.getValue()
        // A leaf with an empty value path gets a one-element path holding its own value. Other
        // cascades keep their value path.
        term.valuePath = if (cascade.isLeaf()) {
            if (cascade.getValuePath().isNullOrEmpty()) {
                arrayOf(cascade.getValue())
            } else {
                cascade.getValuePath()
            }
        } else {
            cascade.getValuePath()
        }
        f.currentTerm = term

        selectedFilters.put(f.filterCode?: "", f)
        selectedIndex.value = ConsumableValue(index)
    }

    fun updateFilterTerm(filter: ProductFilter) {
        // Keeps the map in step with the term already set on the filter: a non-null term adds or
        // replaces the entry, and a null term removes it.
        val old = filter.currentTerm
        if (old != null) {
            selectedFilters[filter.filterCode ?: ""] = filter
        } else {
            selectedFilters.remove(filter.filterCode?: "")
        }
    }

}
