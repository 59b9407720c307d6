/*
 * Loads paged sales records through the shared ProductRepository and posts each page to
 * saleListData as a PageItemArray. currentPage and itemCount carry across calls to loadSales, are
 * reset by a first-page response and decide whether more pages exist. isSearchMode is open and
 * false here. An override returning true adds first-page search tracking and changes the flag
 * passed to the load reports.
 */
package com.bralelix.seller.product.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.list.model.ListViewModel
import com.alibaba.aliexpress.uikit.model.PageItemArray
import com.bralelix.seller.product.data.model.req.SaleReq
import com.bralelix.seller.product.data.model.resp.SaleResp
import com.bralelix.seller.product.data.repository.ProductRepository
import io.reactivex.disposables.Disposable
import kotlin.jvm.JvmField
import callback.RequestCallback
import res.StringRes2
import app.product.track.SalesTrack
import app.product.track.SalesTracker

open class BaseViewModel(application: Application) : ListViewModel(application) {

    @JvmField
    protected val repository = ProductRepository.instance

    @JvmField
    val saleListData = MutableLiveData<PageItemArray<SaleResp.Data>>()

    val saleList: LiveData<PageItemArray<SaleResp.Data>>
        get() = saleListData

    @JvmField
    protected var currentPage = 1

    @JvmField
    protected var itemCount = 0L

    override fun getEmptyHint(): Int = StringRes2.saleEmptyHint

    fun loadSales(req: SaleReq) : Disposable {
        showLoading()
        return repository.querySales(req).subscribeWith(object : RequestCallback<SaleResp.Data>() {

            override fun onSuccess(data: SaleResp.Data) {
                SalesTrack.reportLoadSuccess(isSearchMode)
                hideLoading()
                // The page number comes only from the response, with no fallback to the request
                // page.
                val currentPage = data.current
                val firstPage = currentPage == 1
                // On a first page in search mode, the search is tracked with the requested itemId
                // and whether the total is zero.
                if (isSearchMode && firstPage) {
                    SalesTracker.trackSearchResult(req.itemId, data.total == 0L)
                }
                this@BaseViewModel.currentPage = currentPage
                // Running count against the total: for a total of 30 with pages of 20 and 10, the
                // count goes 20 then 30, so hasMore is true then false.
                if (currentPage == 1) itemCount = data.count().toLong()
                else itemCount += data.count().toLong()
                var hasMore = itemCount < data.total
                val array = updateItems(data.list, firstPage, hasMore)
                val pageArray: PageItemArray<SaleResp.Data> = PageItemArray(data, array, currentPage, hasMore)
                saleListData.postValue(pageArray)
            }

            override fun onError(code: Int, errorCode: String?, message: String?) {
                SalesTrack.reportLoadError(isSearchMode, errorCode, message)
                //处理失败
                hideLoading()
                showInfo(message)
                // On failure, the last posted response, page and hasMore are kept and only the
                // items are replaced by showState. Before any success, the request page and
                // hasMore false are used.
                val firstPage = req.pageNumber == 1
                val oldPageData = saleListData.value
                val currentPage = oldPageData?.page ?: req.pageNumber
                //这边尝试回退一下数据页码信息
                saleListData.postValue(PageItemArray(oldPageData?.response, showState(firstPage, message),
                        currentPage, oldPageData?.hasMore?: false))
            }
        }).addTo(disposables)
    }

    open val isSearchMode: Boolean
        get() = false
}
