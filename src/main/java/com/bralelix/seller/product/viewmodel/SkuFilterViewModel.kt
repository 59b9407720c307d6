/*
 * Tracks SKU filter lists and the items chosen in each filter. selectedFilterMap keys chosen
 * filters by code, with a null code stored as an empty string; mergeFilters carries choices over
 * to a new filter list, selectFilterItems records a choice, and clearSelections drops them all.
 */
package com.bralelix.seller.product.viewmodel

import android.app.Application

import app.list.model.ResultViewModel
import androidx.collection.ArrayMap as ParamMap
import com.bralelix.seller.product.data.model.SkuFilter

class SkuFilterViewModel(application: Application) : ResultViewModel(application) {
    var filters: MutableList<SkuFilter>? = null
        private set

    val selectedFilterMap = ParamMap<String, SkuFilter>()

    fun getSelectedFilters(): ArrayList<SkuFilter>? {
        return when {
            selectedFilterMap.isEmpty() -> null
            else -> ArrayList(selectedFilterMap.values)
        }
    }

    /**
     * 合并数据, 只保留当前选中
     * @param allFilters 新数据
     */
    fun mergeFilters(filters: List<SkuFilter>?, allFilters: MutableList<SkuFilter>) {
        filters?.apply {
            for (f in this) {
                // Filters with the same code overwrite each other, and the last one wins.
                val key = f.code ?: ""
                selectedFilterMap[key] = f
            }

            for (f in allFilters) {
                val key = f.code ?: ""
                // replace only acts when the code is already selected, swapping in the new object
                // and copying the old selections onto it.
                selectedFilterMap.replace(key, f)?.let {
                    f.selectedItems = it.selectedItems
                }
            }
        }

        this.filters = allFilters
    }

    /**
     * @return Is filters changed
     */
    fun clearSelections(): Boolean {
        if (selectedFilterMap.isEmpty()) {
            return false
        } else {
            for ((_, u) in selectedFilterMap.entries) {
                // These are the same objects held in filters after a merge or selection, so the
                // list loses its choices too.
                u.selectedItems = null
            }

            selectedFilterMap.clear()

            return true
        }
    }

    /**
     * @return -1 no position found
     */
    fun selectFilterItems(filterCode: String?, selectedItems: ArrayList<SkuFilter.Item>?): Int {
        filters?.let { list ->
            list.indexOfFirst {
                // A null filterCode matches a filter whose code is null; no match or no list gives
                // -1.
                it.code == filterCode
            }.let { position ->
                return if (position < 0) {
                    -1
                } else {
                    list[position].apply {
                        this.selectedItems = selectedItems
                    }.also {
                        selectedFilterMap[filterCode ?: ""] = it
                    }

                    position
                }
            }
        } ?: let {
            return -1
        }
    }
}
