/*
 * Loads the option list for one filter and publishes it as a Result through a LiveData. loadFilter
 * picks a repository request by filter code and subscribes with a callback that posts success or
 * failure into the same LiveData. The subscription is added to the shared disposables so it ends
 * with the view model, and observers read the list through getCascades.
 */
package com.bralelix.seller.product.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.list.model.ResultViewModel
import com.bralelix.seller.product.data.model.Cascade
import com.bralelix.seller.product.data.model.req.CategoryReq
import com.bralelix.seller.product.data.repository.ProductRepository
import callback.RequestCallback
import io.reactivex.Single as CombinedTask

class CascadeFilterViewModel(application: Application) : ResultViewModel(application) {

    val repository = ProductRepository.instance
    private val cascades = MutableLiveData<Result<List<Cascade>>>()

    fun loadFilter(filterCode: String?, cascade: Cascade?) {
        // Each branch is cast to a Single of Cascade lists. An unrecognised or null code yields
        // null, so no request runs and the LiveData keeps its previous value.
        @Suppress("UNCHECKED_CAST")
        val task = when (filterCode) {
            "SHIPFROMCODE" -> repository.getShipFrom()
            "CATEGORY" -> {
                val req = CategoryReq(cascade?.getValue())
                repository.getCategories(req)
            }
            "STOCKINGTYPE" -> repository.getStockType()
            else -> null
        } as CombinedTask<List<Cascade>>?

        task?.subscribeWith(object : RequestCallback<List<Cascade>>() {

            override fun onSuccess(model: List<Cascade>) {
                cascades.value = Result.success(model)
            }

            override fun onError(code: Int, errorCode: String?, message: String?) {
                cascades.value = Result.failure(Exception(message))
            }
        })?.addTo(disposables)
    }

    fun getCascades(): LiveData<Result<List<Cascade>>> {
        return cascades
    }
}
