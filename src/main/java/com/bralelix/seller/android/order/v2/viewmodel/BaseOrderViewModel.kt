/*
 * Turns a button's action description into a request. dispatchAction branches on the button's type
 * and merges the button's requestData with caller parameters, where caller values win on equal
 * keys. It then either writes asyncParams into an Ultron component, calls the order repository
 * through mtopRequestData, or sends a dialog request. mtopRequestData shows the loader, and on
 * either outcome it hides the loader, posts a TaggedConsumable to the key's LiveData when a key is
 * given, and hands the result to dispatchError or dispatchData. Every key's LiveData comes from
 * newLiveData as a ConsumableLiveData, and the subscriptions are added to disposables.
 */
package com.bralelix.seller.android.order.v2.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import app.event.consume.ConsumableLiveData
import app.event.consume.TaggedConsumable

import app.callback2.RefreshCallback

import androidx.collection.ArrayMap as ParamMap

import com.alibaba.fastjson.JSONObject
import com.bralelix.seller.android.order.v2.data.model.Button
import com.bralelix.seller.android.order.v2.data.model.req.Request
import com.bralelix.seller.android.order.v2.data.repository.OrderRepository
import com.bralelix.seller.pelrito.viewmodel.UltronViewModel
import com.bralelix.service.task.task.BusinessResult
import com.bralelix.service.utils.Logger2
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.taobao.android.ultron.common.model.IDMComponent

import pelrito.base.DXBaseEventHandler

import io.reactivex.disposables.Disposable

import java.lang.reflect.Type

abstract class BaseOrderViewModel(application: Application) : UltronViewModel(application) {
    /**
     * Every mtop call in this class goes through this repository's invokeApi.
     */
    @JvmField
    val repository = OrderRepository.instance
    override fun newLiveData(key: String): MutableLiveData<out Any?> {
        return ConsumableLiveData()
    }

    override fun mtopRequestData(
        key: String?,
        path: String,
        requestData: Map<String, Any>?,
        type: Type?,
        extData: Any?,
        refresh: Boolean,
        delay: Long
    ): Disposable? {
        // The loader is shown before subscribing, and onError and handleSuccess each hide it
        // again; dialogAction relies on this pairing.
        showLoading()
        return repository
            .invokeApi(path, requestData, type)
            .subscribeWith(object : DXBaseEventHandler<Any>() {
                override fun onError(
                    code: Int,
                    errorCode: String?,
                    message: String?,
                    response: BusinessResult?
                ) {
                    hideLoading()
                    showToast(message)
                    if (!key.isNullOrEmpty()) {
                        // The error is posted with its code, message and response, so observers of
                        // this key receive failures as well as data.
                        getOrCreateLiveData<Any?>(key).postValue(TaggedConsumable.createWithTag<Any?>(code, message, response))
                    }
                    // dispatchError runs even when key is null or empty, so extData still learns
                    // of the failure.
                    dispatchError(extData, true, message)
                }

                fun handleSuccess(data: Any?) {
                    hideLoading()
                    if (refresh) {
                        // The refresh is scheduled before the result is posted; delay comes from
                        // the button's delayTime, or 0 when that is absent.
                        scheduleRefresh(true, null, delay)
                    }
                    if (!key.isNullOrEmpty()) {
                        // A RefreshCallback is not used as the tag, so the tag becomes null; the
                        // callback still reaches dispatchData below.
                        getOrCreateLiveData<Any?>(key).postValue(
                            TaggedConsumable.ofValueTag(data, if (extData is RefreshCallback) null else extData)
                        )
                    }
                    dispatchData(extData, true, data)
                }

                // The no-data success path also ends in handleSuccess, passing null as the data.
                override fun onSuccess() {
                    handleSuccess(null)
                }

                override fun onSuccess(data: Any) {
                    // The parent handler runs first, then the shared success path.
                    super.onSuccess(data)
                    handleSuccess(data)
                }
            }).addTo(disposables)
    }

    /**
     * @param key    结果分发key，对应dinamicX组件中带key的block
     */
    @JvmOverloads
    fun mtopAction(
        key: String?,
        button: Button,
        extParams: Map<String, String>?,
        //是否需要在请求参数外层包裹一层actionData字段
        putToActionData: Boolean,
        type: Type,
        extData: Any?
    ): Disposable? {
        val url = button.url
        // Without a url, nothing is requested and no loader is shown.
        if (url.isNullOrEmpty()) {
            return null
        }

        /*
        action的请求参数由两部分组成 :
            1. Button中的requestData
            2. extParams
         */
        val requestData = button.requestData
        // The capacity is the sum of both sizes. extParams is put second, so it overrides on
        // duplicate keys: requestData {a:1, b:2} with extParams {b:"x"} gives capacity 3 and the
        // merged map {a:1, b:"x"}.
        val requestDataSize = (requestData?.size ?: 0) + (extParams?.size ?: 0)
        val params: Map<String, Any>? = if (requestDataSize > 0) {
            val merged = ParamMap<String, Any>(requestDataSize)
            requestData?.let { merged.putAll(it) }
            extParams?.let { merged.putAll(it) }
            // With putToActionData, the merged map is serialized by Gson into one JSON string and
            // sent as the only parameter, "actionData".
            if (putToActionData) {
                ParamMap<String, Any>(1).apply {
                    val actionData = Gson().toJson(merged)
                    set("actionData", actionData)
                }
            } else {
                merged
            }
        } else {
            // When both sources are empty, params stay null even if putToActionData is set.
            null
        }
        // A missing refresh flag counts as false and a missing delayTime as 0.
        return mtopRequestData(
            key, url, params, type, extData,
            button.refresh ?: false, button.delayTime ?: 0L
        )
    }

    /**
     * Builds {action, requestData?} and writes it into the component's "asyncParams" field.
     * requestData is left out when both inputs are empty, and extRequestData entries override
     * requestData on equal keys.
     */
    override fun prepareAsyncRequest(
        action: String, component: IDMComponent,
        requestData: Map<String, Any>?,
        extRequestData: Map<String, String>?
    ) {
        ///data/fields/asyncParams/action
        val asyncParams: JSONObject = JSONObject().apply {
            put("action", action)
        }
        //得到组合之后的requestData
        val realReqSize = requestData?.size ?: 0
        val extReqSize = extRequestData?.size ?: 0
        var realRequestData: JSONObject? = null
        if (realReqSize > 0 || extReqSize > 0) {
            // Sized for both inputs, for example 2 + 1 gives capacity 3 before any key collisions.
            realRequestData = JSONObject(realReqSize + extReqSize)
            if (realReqSize > 0) requestData?.let { realRequestData.putAll(it) }
            if (extReqSize > 0) extRequestData?.let { realRequestData.putAll(it) }
        }
        if (realRequestData != null) {
            asyncParams["requestData"] = realRequestData
        }
        component.writeFields("asyncParams", asyncParams)
    }

    @JvmOverloads
    fun actionRequest(
        button: Button,
        component: IDMComponent?,
        request: Request?,
        putToActionData: Boolean = false,
        type: Type = JsonElement::class.java,
        extData: Any? = null
    ): Disposable? {
        val action = button.action
        // The button's action doubles as the LiveData key for the result.
        return actionRequestByKey(action, button, component, request, putToActionData, type, extData)
    }

    @JvmOverloads
    fun actionRequestWithParams(
        button: Button,
        component: IDMComponent?,
        extParams: Map<String, String>? = null,
        putToActionData: Boolean = false,
        type: Type = JsonElement::class.java,
        extData: Any? = null
    ): Disposable? {
        val action = button.action
        // Like actionRequest, this uses the action as the key, but it takes extra parameters
        // directly instead of reading them from a Request.
        return dispatchAction(action, button, component, extParams, putToActionData, type, extData)
    }

    @JvmOverloads
    fun actionRequestByKey(
        key: String?,
        button: Button,
        component: IDMComponent?,
        request: Request?,
        putToActionData: Boolean = false,
        type: Type = JsonElement::class.java,
        extData: Any? = null
    ): Disposable? {
        // A null request means no extra parameters, so only the button's requestData is sent.
        val extParams = request?.getParams()
        return dispatchAction(key, button, component, extParams, putToActionData, type, extData)
    }

    /** A dialog's action: the button's request alone, the page's loader shown while it runs when asked. */
    @JvmOverloads
    fun dialogAction(
        key: String?,
        button: Button,
        component: IDMComponent?,
        showLoading: Boolean = false,
        type: Type = JsonElement::class.java,
        callback: Any? = null
    ): Disposable? {
        if (showLoading) {
            showLoading()
        }
        // A dialog sends no extra parameters and no actionData wrapping; callback travels as
        // extData.
        val request = dispatchAction(key, button, component, null, false, type, callback)
        // A request that runs hides the loader when it ends; none ran, so hide it here.
        if (showLoading && request == null) {
            // For example, an "async" button with a null component returns null, so the loader
            // shown above is hidden here.
            hideLoading()
        }
        return request
    }

    @JvmOverloads
    fun dispatchAction(
        key: String?,
        button: Button,
        component: IDMComponent?,
        extParams: Map<String, String>? = null,
        //buttonRequestData外层是否需要包裹一层actionData字段，用于mtop请求
        putToActionData: Boolean = false,
        type: Type = JsonElement::class.java,
        extData: Any? = null
    ): Disposable? {
        // A null or unrecognized type, or a failing precondition in a branch, returns null with no
        // request made.
        return when (button.type) {
            null -> null
            "async" -> {
                //异步交互:往ultron数据中写数据，驱动ultron执行
                if (component == null) {
                    Logger2.error("BaseOrderViewModel", "async must need component, but the component is null")
                    return null
                }
                // The async branch ignores key, type and putToActionData.
                asyncAction(button, component, extParams, extData)
            }
            "mtop" -> mtopAction(key, button, extParams, putToActionData, type, extData)
            "mtopDialog" -> {
                val url = button.url
                if (url.isNullOrEmpty()) {
                    return null
                }
                // The dialog branch uses only the button's own requestData; key, type and
                // extParams are ignored.
                mtopDialogAction(url, button.requestData, putToActionData, extData)
            }
            else -> null
        }
    }


    @JvmOverloads
    fun asyncAction(
        button: Button,
        component: IDMComponent,
        extParams: Map<String, String>?,
        extData: Any?
    ): Disposable? {
        val action = button.action
        // An empty action is rejected the same way as an empty url in mtopAction.
        if (action.isNullOrEmpty()) {
            return null
        }

        val requestData = button.requestData
        val size = (requestData?.size ?: 0) + (extParams?.size ?: 0)
        // The merge follows mtopAction: the capacity is the sum of both sizes and extParams
        // overrides; the result is null when both are empty.
        val params: ParamMap<String, String>? = if (size > 0) {
            ParamMap<String, String>(size).apply {
                requestData?.let { putAll(it) }
                extParams?.let { putAll(it) }
            }
        } else {
            null
        }
        // The button's refresh and delay settings are passed along, defaulting to false and 0.
        return sendAction(
            action, params, component, extData,
            button.refresh ?: false,
            button.delayTime ?: 0L
        )
    }

    @JvmOverloads
    fun mtopDialogAction(
        url: String,
        requestData: Map<String, Any>?,
        putToActionData: Boolean, extData: Any?
    ): Disposable? {
        // The wrapping matches mtopAction, but there is no merge; requestData is serialized
        // exactly as given.
        val param: Map<String, Any>? = if (putToActionData) {
            ParamMap<String, Any>(1).apply {
                val actionData = Gson().toJson(requestData)
                set("actionData", actionData)
            }
        } else {
            requestData
        }
        // No key is passed here, so this path posts nothing to a keyed LiveData from this class.
        return sendMtopRequest(url, param, extData)
    }

    companion object

}
