/*
 * Drives a paged product picker: it requests pages by keyword, counts loaded rows to decide
 * whether more remain, and keeps picked products keyed by item id. loadProducts feeds
 * productLiveData and resets the selection whenever page one arrives. selectProduct and
 * clearSelection keep each product's isSelected flag in step with the map and publish the count.
 * sendSelectedProducts turns the picks into JSON and hands them to the seller message service if
 * one is registered.
 */
package com.bralelix.seller.product.viewmodel

import android.app.Application
import android.util.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.list.model.ListViewModel
import com.alibaba.aliexpress.uikit.model.PageItemArray
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.message.service.SellerMsgService
import com.bralelix.seller.product.data.model.ProductChoose
import com.bralelix.seller.product.data.model.req.ProductChooseReq
import com.bralelix.seller.product.data.model.resp.ProductChooseResp
import com.bralelix.seller.product.data.repository.ProductRepository
import res.R
import callback.RequestCallback
import io.reactivex.disposables.Disposable
import service.ServiceLocator

@Deprecated(message = "use for old product choose")
class ProductChooseViewModel(application: Application) : ListViewModel(application) {

    private val productLiveData = MutableLiveData<PageItemArray<ProductChooseResp>>()
    private val selectedCountLiveData = MutableLiveData<Int>()
    val repository = ProductRepository.getInstance()
    private var keyword: String? = null
    /**
     * Last page number the server returned; a non-refresh load asks for the one after it.
     */
    private var page = 0
    /**
     * Running total of rows received, compared with the server's total to set hasMore.
     */
    private var loadedCount = 0L
    val selectedProducts = ArrayMap<String, ProductChoose>()

    override fun getEmptyHint(): Int {
        return R.string.msg_empty_product
    }

    fun getProductLiveData(): LiveData<PageItemArray<ProductChooseResp>> {
        return productLiveData
    }

    public fun getSelectedCountLiveData(): LiveData<Int> {
        return selectedCountLiveData
    }

    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    fun loadProducts(refresh: Boolean): Disposable {
        // Shadows the field: this is the requested page, and it is what the pushed PageItemArray
        // carries.
        val page = if (refresh) 1 else this.page + 1
        val req = ProductChooseReq(page)
        req.keyword = this.keyword
        showLoading()

        return repository.getProductChoose(req).s(object : RequestCallback<ProductChooseResp>() {
            override fun onSuccess(model: ProductChooseResp) {
                finish()
                // Example with a total of 45 and pages of 20: page one sets loadedCount to 20,
                // page two raises it to 40, and page three to 45, so hasMore turns false only
                // then.
                val firstPage = model.pageNo == 1
                this@ProductChooseViewModel.page = model.pageNo
                if (firstPage) {
                    // Picks made on earlier results are dropped when a first page arrives.
                    clearSelection()
                    loadedCount = model.count().toLong()
                } else {
                    loadedCount += model.count()
                }

                productLiveData.value = PageItemArray(model, createItemArray(model.result, refresh, loadedCount < model.totalCount), page, loadedCount < model.totalCount)
            }

            override fun onFailure(code: Int, errorCode: String?, message: String?) {
                finish()
                showToast(message)
                // Keeps the last response and hasMore so the list stays usable. Only the state
                // items change, and page falls back to the requested page when nothing was loaded
                // before.
                val oldValue = productLiveData.value
                productLiveData.value = PageItemArray(oldValue?.response, showState(refresh, message), oldValue?.page ?: page, oldValue?.hasMore
                        ?: false)
            }
        }).addTo(disposables)
    }

    fun clearSelection() {
        if (selectedProducts.isEmpty()) return
        for (entry in selectedProducts) {
            entry.value.isSelected = false
        }
        selectedProducts.clear()
        selectedCountLiveData.value = 0
    }

    fun selectProduct(productChoose: ProductChoose, selected: Boolean) {
        // Products without an item id cannot be keyed and are ignored.
        productChoose.itemId ?: return
        if (selected) {
            val old = selectedProducts.put(productChoose.itemId, productChoose)
            productChoose.isSelected = true;
            // The count is published only when the map grows; replacing a different object under
            // the same id unselects the old one instead.
            if (old == null) {
                selectedCountLiveData.value = selectedProducts.size
            } else if (old !== productChoose) {
                old.isSelected = false
            }
        } else {
            // Removal goes by item id, so the stored instance is the one marked unselected.
            val old = selectedProducts.remove(productChoose.itemId)
            if (old != null) {
                old.isSelected = false
                selectedCountLiveData.value = selectedProducts.size
            }
        }
    }

    fun getSelectedCount(): Int {
        return selectedProducts.size
    }

    fun sendSelectedProducts() {
        if (selectedProducts.isEmpty()) return
        val array = JSONArray()
        for (entry in selectedProducts) {
            val value = entry.value
            // An entry whose fields throw while being written is skipped, and the rest are still
            // sent.
            Result.runCatching {
                val jsonObject = JSONObject()
                jsonObject["salePriceFormatString"] = value.salePrice
                jsonObject["priceFormatString"] = value.salePrice
                jsonObject["currency"] = ""
                jsonObject["id"] = value.itemId
                jsonObject["title"] = value.title
                jsonObject["imgUrl"] = value.imageUrl
                jsonObject["actionUrl"] = value.actionUrl
                array.add(jsonObject)
            }
        }
        if (array.size > 0) {
            val sellerMsgService: SellerMsgService? = ServiceLocator.getServiceInstance(SellerMsgService::class.java)
            sellerMsgService?.sendSelectedProducts(array)
        }
    }

}
