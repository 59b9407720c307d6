/*
 * Keeps the chosen precondition and item-type filters for a sale list and builds paged sale
 * requests from them. loadSaleFilters fills drariVanData, which updateSelection reads by position;
 * the setters and updateSelection store a filter with value 0 as null and report whether the
 * selection changed, so callers can decide whether to call requestSaleItems again.
 */
package com.bralelix.seller.product.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import callback.RequestCallback
import com.alibaba.aliexpress.uikit.model.ItemArray
import com.alibaba.aliexpress.uikit.model.PageItemArray
import com.bralelix.seller.product.data.model.DrariVan
import com.bralelix.seller.product.data.model.req.SaleReq
import com.bralelix.seller.product.data.model.resp.DrariVanResp
import io.reactivex.disposables.Disposable

class DrariVanViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Selected precondition filter
     */
    @JvmField
    var selectedPrecondition: DrariVan? = null

    /**
     * Selected type
     */
    @JvmField
    var selectedItemType: DrariVan? = null

    /**
     * Filter lists from the last successful getDrariVan call; it stays null until one succeeds,
     * and errors leave it unchanged.
     */
    private val drariVanData = MutableLiveData<DrariVanResp.Data>()

    fun resetPageItems() {
        val array = ItemArray()
        items = array
        // Replaces the items with a fresh empty array and posts it as the current page.
        saleListData.postValue(PageItemArray(null, array))
    }

    fun loadSaleFilters() {
        repository.getDrariVan().subscribeWith(object : RequestCallback<DrariVanResp.Data>() {
            override fun onSuccess(model: DrariVanResp.Data) {
                drariVanData.postValue(model)
            }

            override fun onError(code: Int, errorCode: String?, message: String?) {
            }

        }).addTo(disposables)
    }

    fun getDrariVanData(): LiveData<DrariVanResp.Data> = drariVanData

    /**
     * 请求商品
     */
    fun requestSaleItems(refresh: Boolean): Disposable {
        // Refresh asks for page 1, otherwise the page after currentPage; an unset filter sends a
        // null value.
        return loadSales(SaleReq(if (refresh) 1 else currentPage + 1).also {
            it.precondition = selectedPrecondition?.value
            it.itemType = selectedItemType?.value
        })
    }

    /**
     * Update selected items from the filter at the given position
     * @return (
     * <li/>true if the position belongs to the precondition list<br/>
     * <li/>selected filter of that list<br/>
     * <li/>changed
     * )
     */
    fun updateSelection(position: Int): Triple<Boolean, DrariVan?, Boolean> {

        // A filter whose value is 0 means no selection
        val data = getDrariVanData().value
        // Only one list is used, precondition when present and item type otherwise, and the other
        // selection comes out null, so a pick clears the other filter. Example: with precondition
        // = [All(0), B(3)], position 1 gives (true, B, true) from an empty selection, while
        // position 0 or an out-of-range position gives a null precondition.
        val (isPrecondition, precondition, type) = if (data == null || (data.precondition == null && data.itemType == null)) {
            Triple(false, null, null)
        } else if (data.precondition != null) {
            val precondition = data.precondition?.getOrNull(position)
            Triple(true, if (precondition?.value == 0) null else precondition, null)
        } else if (data.itemType != null) {
            val type: DrariVan? = data.itemType?.getOrNull(position).let { if (it == null || it.value == 0) null else it }
            Triple(false, null, type)
        } else {
            Triple(false, null, null)
        }

        val selected = if (isPrecondition) precondition else type
        // Compared with ==, so reselecting the same filter returns changed = false and leaves the
        // state alone.
        if (precondition == selectedPrecondition && type == selectedItemType) {
            return Triple(isPrecondition, selected, false)
        }
        selectedPrecondition = precondition
        selectedItemType = type
        return Triple(isPrecondition, selected, true)
    }

    fun setSelectedPrecondition(filter: DrariVan): Boolean {
        // Value 0 clears the selection; returns true only when the stored filter differs from the
        // result.
        val tmpFilter: DrariVan? = if (filter.value == 0) null else filter
        if (selectedPrecondition != tmpFilter) {
            selectedPrecondition = tmpFilter
            return true
        }

        return false
    }

    fun setSelectedItemType(filter: DrariVan): Boolean {
        val tmpFilter: DrariVan? = if (filter.value == 0) null else filter
        if (selectedItemType != tmpFilter) {
            selectedItemType = tmpFilter
            return true
        }

        return false
    }
}
