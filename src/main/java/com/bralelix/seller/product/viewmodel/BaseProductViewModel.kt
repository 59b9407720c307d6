/*
 * Loads paged product lists, per-product SKU lists and delisting requests through the shared
 * ProductRepository and publishes each outcome through LiveData. getProduct keeps currentPage and
 * itemCount as running totals across pages and posts a PageItemArray to productPageData.
 * deleteProduct later reads that value back to remove a row locally. Search mode, decided by
 * whether the instance is a SearchViewModel, changes how an empty first page is shown and turns
 * off the local row removal after a delete. Every subscription is added to disposables.
 */
package com.bralelix.seller.product.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.list.model.ListViewModel
import com.alibaba.aliexpress.uikit.model.ItemArray
import com.alibaba.aliexpress.uikit.model.PageItemArray
import com.alibaba.aliexpress.uikit.model.StateData
import com.bralelix.seller.product.data.model.Product
import com.bralelix.seller.product.data.model.Sku
import com.bralelix.seller.product.data.model.req.ProductIdReq
import com.bralelix.seller.product.data.model.req.ProductReq
import com.bralelix.seller.product.data.model.resp.ProductResp.Model
import com.bralelix.seller.product.data.repository.ProductRepository
import com.bralelix.seller.product.view.model.SearchStateData
import app.event.consume.ConsumableLiveData
import app.event.consume.ConsumableValue
import app.event.consume.TaggedConsumable
import io.reactivex.disposables.Disposable
import callback.RequestCallback
import res.StringRes2
import app.product.track.ProductResultReporter

open class BaseProductViewModel(application: Application) : ListViewModel(application) {

    val repository = ProductRepository.instance

    val productPageData = MutableLiveData<PageItemArray<Model>>()

    val productList: LiveData<PageItemArray<Model>>
        get() = productPageData

    private var skuData = ConsumableLiveData<TaggedConsumable<List<Sku>>>()

    val skuResult: LiveData<TaggedConsumable<List<Sku>>>
        get() = skuData

    private var deleteResultData = ConsumableLiveData<ConsumableValue<Boolean>>()

    val deleteResult: LiveData<ConsumableValue<Boolean>>
        get() = deleteResultData

    /**
     * Running sum of items received over the pages loaded since the last first page. It is
     * compared with the server total to decide hasMore, and it drops by one for each local delete.
     */
    var itemCount = 0L

    /**
     * Page number of the last successful load, taken from the response or, failing that, from the
     * request.
     */
    var currentPage = 1


    @JvmOverloads
    fun getProduct(req: ProductReq, hint: String? = null): Disposable {
        showLoading()
        return repository.searchProducts(req).subscribeWith(object : RequestCallback<Model>() {

            override fun onSuccess(model: Model) {
                ProductResultReporter.reportListSuccess(this@BaseProductViewModel.isSearchMode)

                hideLoading()
                val currentPage = model.currentPage ?: req.currentPage//后端未返回页码时使用请求页码兜底
                val firstPage = currentPage == 1
                this@BaseProductViewModel.currentPage = currentPage
                // A first page resets the running count and later pages add to it. With a total of
                // 45 and pages of 20, the count goes 20, 40, 45, so hasMore is true, true, false.
                if (currentPage == 1) itemCount = model.count().toLong()
                else itemCount += model.count()
                val hasMore = itemCount < model.total
                val itemArray = updateItems(model.productInfo, firstPage, hasMore)
                val pageItemArray: PageItemArray<Model> = PageItemArray(model, itemArray, currentPage, hasMore)
                // An empty first page gets a hint. In search mode, the state item found by its
                // type value is swapped for a SearchStateData carrying the caller's hint.
                // Otherwise, the page array takes the generic product empty hint.
                if (firstPage && model.count() == 0) {
                    //搜索的空态单独处理
                    if (isSearchMode) {
                        // 状态项的类型值
                        val typePosition = itemArray.findFirstTypePosition(2147483644)
                        if (typePosition != -1) {
                            //状态的第一个元素
                            val stateItem = itemArray[typePosition]
                            if (stateItem is StateData) {
                                val stateData = stateItem as StateData
                                itemArray[typePosition] = SearchStateData(stateData).setHint(hint)
                            }
                        }
                    } else {
                        pageItemArray.setEmptyHint(StringRes2.productEmptyHint)
                    }
                }
                productPageData.postValue(pageItemArray)
            }

            override fun onError(code: Int, errorCode: String?, message: String?) {
                ProductResultReporter.reportListError(this@BaseProductViewModel.isSearchMode, errorCode, message)
                //处理失败
                hideLoading()
                showInfo(message)

                // On failure, the items are rebuilt from showState while the response, page and
                // hasMore of the last posted page are kept, so a failed next-page load does not
                // move the pager. If nothing has been posted yet, the request page and hasMore
                // false are used.
                val firstPage = req.currentPage == 1
                val oldPageData = productPageData.value
                val currentPage = oldPageData?.page ?: req.currentPage
                //这边尝试回退一下数据页码信息
                productPageData.postValue(PageItemArray(
                        oldPageData?.response, showState(firstPage, message),
                        currentPage, oldPageData?.hasMore ?: false))
            }
        }).addTo(disposables)
    }

    /**
     * True for SearchViewModel and any subclass of it. It is read inside the callbacks, so it
     * reflects the concrete instance.
     */
    val isSearchMode: Boolean
        get() = this is SearchViewModel




    /**
     * Fetches the SKUs of one product. The result is tagged with that product so an observer can
     * match it to the row that asked, and errors are only shown as a message.
     */
    fun loadSkus(product: Product): Disposable {
        val request = ProductIdReq(product.productId)
        val subscriber = repository.getSkuList(request).subscribeWith(object : RequestCallback<List<Sku>>() {
            override fun onSuccess(model: List<Sku>) {
                hideLoading()
                skuData.postValue(TaggedConsumable.ofValueTag(model, product))
            }

            override fun onError(code: Int, errorCode: String?, message: String?) {
                hideLoading()
                showInfo(message)
            }
        })
        // The same subscription is added to disposables, passed to bindRequest and then returned
        // to the caller.
        subscriber.addTo(disposables)
        bindRequest(subscriber)
        return subscriber
    }


    /**
     * Delists a product. A false result shows the delete-failed message and changes nothing else.
     */
    fun deleteProduct(product: Product) {
        val request = ProductIdReq(product.productId)
        showLoading()
        repository.downShelf(request)
                .subscribeWith(object : RequestCallback<Boolean>() {
                    override fun onSuccess(model: Boolean) {
                        hideLoading()
                        if (!model) {
                            showInfoRes(StringRes2.deleteFailed)
                            return
                        }
                        // Outside search mode, the row is removed locally instead of reloading.
                        // The item with the same productId is located, the count drops by one and
                        // the response is decremented too, so the posted page stays consistent.
                        if (!isSearchMode) {
                            val oldPageData = productPageData.value
                            val currentPosition = this@BaseProductViewModel.items.indexOfFirst { it is Product && it.productId == product.productId }
                            if (currentPosition != -1) {
                                this@BaseProductViewModel.items = ItemArray(this@BaseProductViewModel.items)
                                this@BaseProductViewModel.itemCount--
                                //此时数字理应-1
                                this@BaseProductViewModel.items.removeAt(currentPosition)
                                // When the last row goes, a StateData with the empty hint is added
                                // so the list shows an empty state.
                                if (this@BaseProductViewModel.items.isEmpty()) {
                                    this@BaseProductViewModel.items.add(StateData().setHint(StringRes2.productEmptyHint))
                                }
                                oldPageData?.response?.decrement()
                                // Page and hasMore come from the last posted page, or 1 and false
                                // if none was posted.
                                productPageData.postValue(PageItemArray(oldPageData?.response,
                                        this@BaseProductViewModel.items, oldPageData?.page ?: 1, oldPageData?.hasMore ?: false))
                            }
                        }
                        // Posted in both modes once the server reports success, so observers can
                        // react even when no row was removed.
                        deleteResultData.postValue(ConsumableValue(true))
                    }

                    // A success with no body counts as a successful delete.
                    override fun onSuccess() {
                        onSuccess(true)
                    }

                    override fun onError(code: Int, errorCode: String?, message: String?) {
                        hideLoading()
                        // Falls back to the generic delete-failed text when the server gives no
                        // message.
                        if (message.isNullOrEmpty()) showInfoRes(StringRes2.deleteFailed)
                        else showInfo(message)
                    }
                }).addTo(disposables)
    }

}
