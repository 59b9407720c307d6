/*
 * Runs sale searches by item id from a typed keyword, reporting search mode and its own empty-list
 * hint and icon.
 */
package com.bralelix.seller.product.viewmodel

import android.app.Application

import com.alibaba.aliexpress.uikit.model.PageItemArray
import com.bralelix.seller.product.data.model.req.SaleReq
import io.reactivex.disposables.Disposable
import res.PageConstants
import res.StringRes2

class KeywordSearchViewModel(application: Application) : BaseViewModel(application) {
    @JvmField
    var keyword: String? = null

    fun searchItems(refresh: Boolean): Disposable? {
        // With no keyword no request is made: a page from updateItems(null, true, false) is posted
        // and null is returned.
        if (keyword.isNullOrEmpty()) {
            saleListData.postValue(PageItemArray(null, updateItems(null, true, false)))
        } else {
            // The keyword goes into itemId; refresh starts again at page 1.
            return loadSales(SaleReq(if (refresh) 1 else currentPage + 1).apply {
                itemId = keyword
            })
        }

        return null
    }

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    override val isSearchMode
        get() = true

    override fun getEmptyHint(): Int = StringRes2.searchEmptyHint

    override fun getEmptyIcon(): Int = PageConstants.searchEmptyIcon
}
