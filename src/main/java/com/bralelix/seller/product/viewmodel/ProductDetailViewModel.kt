/*
 * Drives the product detail screen for one product ID, which setProductId must store before any
 * request is built, since each request reads it at call time and it is 0 until set. Every
 * operation subscribes to a ProductRepository request and adds the subscription to disposables.
 * Its callbacks call finish() on both success and error, then either publish into a LiveData or
 * show a message. Detail data goes into plain LiveData, while SKU lists and shelf results go into
 * ConsumableLiveData holding TaggedConsumable or ConsumableValue wrappers.
 */
package com.bralelix.seller.product.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.list.model.ResultViewModel
import com.bralelix.seller.product.data.model.ProductDetail
import com.bralelix.seller.product.data.model.Sku
import com.bralelix.seller.product.data.model.req.DownShelfReq
import com.bralelix.seller.product.data.model.req.ProductIdReq
import com.bralelix.seller.product.data.repository.ProductRepository
import app.event.consume.ConsumableLiveData
import app.event.consume.ConsumableValue
import app.event.consume.TaggedConsumable
import io.reactivex.disposables.Disposable
import callback.RequestCallback
import res.StringRes2
import app.product.track.ProductResultReporter

class ProductDetailViewModel(application: Application) : ResultViewModel(application) {
    private var productId = 0L
    private val repository = ProductRepository.instance
    /**
     * getProductDetail returns this value directly, so it is null until the first successful load.
     */
    private val productDetail = MutableLiveData<ProductDetail>()
    private var skus = ConsumableLiveData<TaggedConsumable<List<Sku>>>()
    private val upShelfResult = ConsumableLiveData<ConsumableValue<Boolean>>()
    private val downShelfResult = ConsumableLiveData<ConsumableValue<Boolean>>()

    fun getProductDetail(): ProductDetail? {
        return productDetail.value
    }

    fun loadProductDetail() {
        val req = ProductIdReq(productId)
        postSuccess()
        repository.getProductDetail(req).subscribeWith(object : RequestCallback<ProductDetail>() {
            override fun onSuccess(model: ProductDetail) {
                // The success is reported and finish() runs before the value is set, so
                // productDetail observers are notified last.
                ProductResultReporter.reportDetailSuccess()
                finish()
                productDetail.value = model
            }

            override fun onError(code: Int, errorCode: String?, message: String?) {
                ProductResultReporter.reportDetailError(errorCode, message)
                finish()
                // A null message shows nothing; only the error report and finish() happen.
                message?.let { showInfo(it) }
            }
        }).addTo(disposables)
    }

    fun getProductDetailLiveData(): LiveData<ProductDetail> {
        return productDetail
    }

    fun getDownShelfResultLiveData(): LiveData<ConsumableValue<Boolean>> {
        return downShelfResult
    }

    /**
     * The caller gets the disposable to cancel this load itself; it is also added to
     * disposables and handed to postCloseable.
     */
    fun loadSkus(): Disposable {
        val req = ProductIdReq(productId)
        val subscriber = repository.getSkuList(req).subscribeWith(object : RequestCallback<List<Sku>>() {
            override fun onSuccess(model: List<Sku>) {
                finish()
                // Each success wraps the list in a new TaggedConsumable via ofValue, an empty list
                // included.
                skus.value = TaggedConsumable.ofValue(model)
            }

            override fun onError(code: Int, errorCode: String?, message: String?) {
                finish()
                // The message is passed to showInfo as is, null included.
                showInfo(message)
            }
        })
        subscriber.addTo(disposables)
        postCloseable(subscriber)
        return subscriber
    }

    fun getSkusLiveData(): LiveData<TaggedConsumable<List<Sku>>> {
        return skus
    }

    fun getUpShelfResultLiveData(): LiveData<ConsumableValue<Boolean>> {
        return upShelfResult
    }

    /**
     * Later calls to any load or shelf method use whatever ID was stored last.
     */
    fun setProductId(productId: Long) {
        this.productId = productId
    }

    fun upShelf() {
        val req = ProductIdReq(productId)
        postSuccess()
        repository.upShelf(req).subscribeWith(object : RequestCallback<Boolean>() {
            override fun onSuccess(model: Boolean) {
                finish()
                upShelfResult.value = ConsumableValue(true)
            }

            // A success without a body is routed to onSuccess(true), so it counts as a successful
            // up-shelf.
            override fun onSuccess() {
                onSuccess(true)
            }

            override fun onError(code: Int, errorCode: String?, message: String?) {
                finish()
                // Falls back to the upShelfFailed string when the server message is null or empty;
                // for example, message "" shows upShelfFailed.
                if (message.isNullOrEmpty())
                    showInfoRes(StringRes2.upShelfFailed)
                else
                    showInfo(message)
            }
        }).addTo(disposables)
    }

    fun downShelf(reason: String?) {
        val req = DownShelfReq(productId)
        // The reason may be null and is set on the request unchanged.
        req.downShelfReason = reason
        postSuccess()
        repository.downShelf(req).subscribeWith(object : RequestCallback<Boolean>() {
            override fun onError(code: Int, errorCode: String?, message: String?) {
                finish()
                if (message.isNullOrEmpty())
                    showInfoRes(StringRes2.downShelfFailed)
                else
                    showInfo(message)
            }

            override fun onSuccess(model: Boolean) {
                finish()
                // Unlike upShelf, a false result is reported as a failure and leaves
                // downShelfResult unchanged.
                if (!model) {
                    showInfoRes(StringRes2.downShelfFailed)
                    return
                }
                downShelfResult.value = ConsumableValue(true)
            }

            // A success without a body takes the true branch above, so it posts a result.
            override fun onSuccess() {
                onSuccess(true)
            }
        }).addTo(disposables)
    }
}
