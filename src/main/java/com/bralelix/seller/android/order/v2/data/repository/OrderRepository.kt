/*
 * Wraps API calls as RxJava Singles. The list and detail fetches send a Request's string
 * parameters to fixed API names and emit JSON. invokeApi sends arbitrary parameters and passes the
 * result through two mapping steps built from the given Type. Single.create runs its source only
 * on subscription, once per subscriber. One shared instance is exposed through the companion.
 */
package com.bralelix.seller.android.order.v2.data.repository

import app.api.SimpleApiRequest
import app.error.BusinessResultSingle
import app.errors.ApiErrorHandler
import app.errors.ErrorCodeParser
import app.order.mapping.ResponseDataMapper
import app.order.mapping.ResponseJsonMapper
import com.alibaba.fastjson.JSONObject
import com.bralelix.seller.android.order.v2.data.model.req.Request
import io.reactivex.Single
import java.lang.reflect.Type

class OrderRepository {

    fun fetchOrderList(request: Request): Single<JSONObject> {
        return Single.create(
            BusinessResultSingle(SimpleApiRequest("mtop.aliexpress.trade.seller.order.list").addStringParams(request.getParams()))
        )
            .doOnError(ApiErrorHandler())
    }

    fun fetchOrderDetail(request: Request): Single<JSONObject> {
        return Single.create(
            BusinessResultSingle(SimpleApiRequest("mtop.aliexpress.trade.seller.order.detail")
                .addStringParams(request.getParams()))
        )
            .doOnError(ApiErrorHandler())
    }

    fun invokeApi(apiName: String, params: Map<String, Any>?, type: Type?): Single<Any?> {
        val apiRequest = SimpleApiRequest(apiName)
        if (params != null) {
            // A null params map sends the request with no parameters added.
            apiRequest.addParams(params)
        }

        return Single.create(
            BusinessResultSingle(apiRequest)
        )
            .map(ResponseJsonMapper<Any?>(type))
            .map(ResponseDataMapper<Any?>())
            .doOnError(ErrorCodeParser())
    }

    companion object {
        /**
         * Built on first access, and Kotlin lazy synchronizes this initialization by default.
         */
        val instance: OrderRepository by lazy { OrderRepository() }
    }
}
