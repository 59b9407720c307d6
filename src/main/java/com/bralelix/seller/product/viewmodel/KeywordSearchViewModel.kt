package com.bralelix.seller.product.viewmodel

import android.app.Application

import com.bralelix.seller.product.data.model.req.SaleReq
import io.reactivex.disposables.Disposable
import res.PageConstants
import res.StringRes2

class KeywordSearchViewModel(application: Application) : BaseViewModel(application) {
    @JvmField
    var keyword: String? = null

    fun searchItems(refresh: Boolean): Disposable? {
        // A null or empty keyword skips loadSales, shows the empty state and returns null instead
        // of a Disposable.
        if (keyword.isNullOrEmpty()) {
            showEmpty()
        } else {
            return loadSales(SaleReq(if (refresh) 1 else currentPage + 1).apply {
                // The keyword is sent as the item id filter.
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

    override val emptyHint: Int
        get() = StringRes2.searchEmptyHint

    override val emptyIcon: Int
        get() = PageConstants.searchEmptyIcon
}
