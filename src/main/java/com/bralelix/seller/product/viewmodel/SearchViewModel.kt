/*
 * Builds keyword search queries for the product list, mapping the keyword onto one request field
 * chosen by searchType. It pages the same way as the list screen, using a search-specific empty
 * icon.
 */
package com.bralelix.seller.product.viewmodel

import android.app.Application
import com.bralelix.seller.product.data.model.req.ProductReq
import com.bralelix.seller.product.view.model.SearchParams
import io.reactivex.disposables.Disposable
import res.PageConstants
import res.StringRes2

class SearchViewModel(application: Application) : BaseProductViewModel(application) {
    private var searchParams: SearchParams? = null

    override fun getEmptyIcon(): Int {
        return PageConstants.emptySearchIcon
    }

    fun loadSearchPage(isRefresh: Boolean): Disposable? {
        val page = if (isRefresh) {
            1
        } else {
            currentPage + 1
        }

        val req = ProductReq(page)
        val params = searchParams
        // Missing params or searchType -1 show invalidSearch, call finish() and send no request,
        // so the caller gets null.
        if (params == null || params.searchType == -1) {
            showInfoRes(StringRes2.invalidSearch)
            finish()
            return null
        }
        // 0: product id, 1: title, 2: seller sku
        when (params.searchType) {
            0 -> req.productId = params.keyword
            1 -> req.title = params.keyword
            2 -> req.sellerSku = params.keyword
        }

        return getProduct(req, params.keyword)
    }

    fun setSearchParams(searchParams: SearchParams?) {
        this.searchParams = searchParams
    }
}
