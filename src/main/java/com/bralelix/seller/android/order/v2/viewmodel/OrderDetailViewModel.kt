/*
 * Loads one order, chosen by the id in saved state, and maps the response into Ultron floors. The
 * order action and order status floors are pulled out of the floor checks into their own LiveData.
 * fetchData, scheduleRefresh and sendAction each show loading, call the repository and map through
 * OrderDetailMapper. Each then ends in onDataLoaded or an error path, and its subscription is
 * added to disposables. The floor checks also record the buyer contact lists in plain and masked
 * form and write the expand state into the product floor. getState hides the base model's running
 * state.
 */
package com.bralelix.seller.android.order.v2.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.collection.ArrayMap as ParamMap
import com.alibaba.arch.NetworkState
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bralelix.seller.android.order.v2.data.model.OrderDetail
import com.bralelix.seller.android.order.v2.data.model.req.OrderDetailReq
import com.bralelix.service.task.task.BusinessResult
import com.taobao.android.ultron.common.model.IDMComponent
import com.taobao.android.ultron.datamodel.imp.DMContext
import app.floor3.UltronData
import app.floor3.UltronDataBuilder
import app.floor3.UltronFloorViewModel
import pelrito.base.DXBaseEventHandler as ResultHandler
import io.reactivex.disposables.Disposable
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmField
import app.order.mapping.OrderDetailMapper
import app.order.search.OrderActionComponent
import app.order.search.OrderStatusComponent
import ultron.containers.DefaultParserContainer
import app.res.values.OrderStringRes
import io.reactivex.Single as CombinedTask
import seller.order.track.OrderResultReporter

class OrderDetailViewModel(application: Application, saveState: SavedStateHandle) : BaseOrderViewModel(application) {

    /**
     * This is empty when saved state has no order id. In that case sendAction, fetchData and
     * scheduleRefresh return null without loading.
     */
    val orderId: String = saveState.get<String>("orderId") ?: ""
    /**
     * Read once from saved state; consumePendingAction hands it out a single time.
     */
    var pendingAction: String? = saveState.get<String>("action")

    /**
     * Only scheduleRefresh assigns this. Both fetchData and scheduleRefresh dispose it before
     * starting, so a newer load cancels a delayed refresh that is still waiting.
     */
    var pendingRequest: Disposable? = null

    /**
     * Set by isFloorLoaded, nulled at the start of onDataLoaded, then posted to extraFloorData.
     */
    var extraFloor: OrderStatusComponent? = null
    // 下单人/收货人联系方式链接态（plainText)、全密态（maskedText)
    @JvmField
    var plainBuyerInfos: JSONArray? = null

    /**
     * Set from the buyer floor when its plaintext flag is false. fetchData and scheduleRefresh
     * null both lists before onDataLoaded, so a reload without that floor leaves them null.
     */
    @JvmField
    var maskedBuyerInfos: JSONArray? = null

    // 查看更多切换
    @JvmField
    var expanded = false

    /**
     * Returned by getState in place of the base state.
     */
    private val state2 = MediatorLiveData<NetworkState>()

    // Forwards every state of the base view model except the loading one
    private val stateObserver = Observer<NetworkState> {
        if (it != NetworkState.running()) {
            // postValue hands the value to the main thread, so observers get it later, not during
            // this call.
            state2.postValue(it)
        }
    }

    init {
        // The base state is observed only while state2 itself has active observers.
        state2.addSource(super.getState(), stateObserver)
    }

    private fun clearBuyerInfos() {
        plainBuyerInfos = null
        maskedBuyerInfos = null
    }

    /**
     * Returns the action once and clears it, so any later call yields null.
     */
    fun consumePendingAction(): String? {
        val action = pendingAction
        pendingAction = null
        return action
    }

    private var extraFloorData = MutableLiveData<OrderStatusComponent>()

    fun getInfoFloorData(): LiveData<OrderActionComponent> {
        return infoFloorData
    }

    override fun getState(): LiveData<NetworkState> {
        return state2
    }

    fun getExtraFloorData(): LiveData<OrderStatusComponent> {
        return extraFloorData
    }

    override fun sendAction(
        action: String,
        params: Map<String, Any>?,
        component: IDMComponent,
        callback: Any?,
        autoRefresh: Boolean,
        refreshDelay: Long
    ): Disposable? {
        if (orderId.isEmpty()) {
            return null
        }
        // Runs before the request params are built from dmContext and the component.
        prepareAsyncRequest(action, component, params)
        // Unlike the full loads, this request carries the engine's async data for the component as
        // params.
        val req = OrderDetailReq(orderId).apply { this.params = dmContext.engine.asyncRequestData(dmContext, component) }
        showLoading()
        return repository
            .fetchOrderDetail(req)
            .map(OrderDetailMapper(parser, false))
            .subscribeWith(object : ResultHandler<OrderDetail>() {
                override fun onSuccess(detail: OrderDetail) {
                    super.onSuccess(detail)
                    OrderResultReporter.reportDetailView()

                    hideLoading()

                    // With autoRefresh, a full reload follows refreshDelay ms later through
                    // scheduleRefresh, which also cancels any earlier pending refresh.
                    if (autoRefresh) {
                        scheduleRefresh(true, null, refreshDelay)
                    }
                    onDataLoaded(detail.data, true, callback)
                }

                // This success path has no detail, so it skips onDataLoaded. It only dispatches
                // success to the callback, still honouring autoRefresh.
                override fun onSuccess() {
                    hideLoading()

                    if (autoRefresh) {
                        scheduleRefresh(true, null, refreshDelay)
                    }
                    dispatchData(callback, true, null)
                }

                // Unlike fetchData, this error path leaves stateLiveData untouched. It only
                // reports, shows a toast and forwards the message.
                override fun onError(code: Int, errorCode: String?, msg: String?, rsp: BusinessResult?) {
                    OrderResultReporter.reportDetailError(errorCode, msg)
                    hideLoading()

                    showToast(msg)
                    dispatchError(callback, true, msg)
                }
            })
            .addTo(disposables)
    }

    override fun createParser(dmContext: DMContext): UltronDataBuilder {
        return DefaultParserContainer(dmContext)
    }

    override fun onDataLoaded(data: UltronData, success: Boolean, callback: Any?) {
        // 先重置当前操作浮层和状态信息浮层，再加载订单信息
        this.extraFloor = null
        this.infoFloor = null

        super.onDataLoaded(data, success, callback)

        // Posted after super returns, so observers get the floors stored during this load.
        extraFloorData.postValue(extraFloor)
        infoFloorData.postValue(infoFloor)
    }

    override fun shouldShowFloor(floorViewModel: UltronFloorViewModel): Boolean {
        // The product floor gets expanded, the matching show-more or show-less label and an icon
        // in fields.deviceFields. That object is created if missing, and the show decision is
        // still left to super.
        when (floorViewModel.floorName) {
            "seller_app_omd_product_info" -> {
                val bean = floorViewModel.component
                // When the component has no fields, nothing is written.
                val deviceFields = bean.fields?.let {
                    var df = it.getJSONObject("deviceFields")
                    if (df == null) {
                        df = JSONObject()
                        it.put("deviceFields", df)
                    }
                    df
                }
                deviceFields?.put("expanded", expanded)
                deviceFields?.put(
                    "moreButtonText",
                    getApplication<Application>().getString(if (expanded) OrderStringRes.show_less else OrderStringRes.show_more)
                )
                deviceFields?.put(
                    "icon", if (expanded) {
                        "https://media.example/kf/S6933a11f6a6f4e96839d557ac00d4e44R/36x36.png"
                    } else {
                        "https://media.example/kf/Se40c7d0ae614453c9e454356c2d46a81K/36x36.png"
                    }
                )
            }
            "seller_app_omd_buyer_info" -> {
                val component = floorViewModel.component
                val fields = component.getFields()
                if (fields != null) {
                    // getBooleanValue gives false when plaintext is missing, so such a list is
                    // stored as masked.
                    val plainText = fields.getBooleanValue("plaintext")
                    val buyerInfos = fields.getJSONArray("buyerInfos")
                    if (plainText) {
                        plainBuyerInfos = buyerInfos
                    } else {
                        maskedBuyerInfos = buyerInfos
                    }
                }
            }
        }
        return super.shouldShowFloor(floorViewModel)
    }

    private var infoFloor: OrderActionComponent? = null

    private var infoFloorData = MutableLiveData<OrderActionComponent>()

    override fun isFloorReady(floorViewModel: UltronFloorViewModel): Boolean {
        // Each OrderActionComponent is stored in infoFloor, with the last one seen winning. It is
        // answered with false without asking super.
        if (floorViewModel is OrderActionComponent) {
            this.infoFloor = floorViewModel
            return false
        }
        return super.isFloorReady(floorViewModel)
    }

    override fun isFloorLoaded(floorViewModel: UltronFloorViewModel): Boolean {
        // Each OrderStatusComponent is stored in extraFloor, with the last one seen winning. It is
        // answered with false without asking super.
        if (floorViewModel is OrderStatusComponent) {
            this.extraFloor = floorViewModel
            return false
        }
        return super.isFloorLoaded(floorViewModel)
    }

    override fun fetchData(refresh: Boolean, callback: Any?): Disposable? {
        if (refresh) {
            // This runs before the order id check. A refresh therefore always clears every
            // subscription in disposables, including pending scheduleRefresh and sendAction calls.
            disposables.clear()
        }
        if (orderId.isEmpty()) {
            return null
        }
        // The pending refresh is disposed but the field is not replaced, so it still points at the
        // disposed request.
        pendingRequest?.dispose()

        showLoading()

        return repository
            .fetchOrderDetail(OrderDetailReq(orderId))
            .map(OrderDetailMapper(parser, refresh))
            .subscribeWith(object : ResultHandler<OrderDetail>() {
                override fun onSuccess(detail: OrderDetail) {
                    super.onSuccess(detail)
                    OrderResultReporter.reportDetailView()
                    stateLiveData.postValue(NetworkState.success())

                    hideLoading()
                    // Cleared before onDataLoaded, so only buyer lists recorded from the new data
                    // remain.
                    clearBuyerInfos()
                    onDataLoaded(detail.data, refresh, callback)
                }

                override fun onError(code: Int, errorCode: String?, msg: String?, rsp: BusinessResult?) {
                    OrderResultReporter.reportDetailError(errorCode, msg)
                    stateLiveData.postValue(NetworkState.error(msg, rsp?.getException()))
                    hideLoading()

                    showToast(msg)
                    dispatchError(callback, refresh, msg)
                }
            })
            .addTo(disposables)
    }

    override fun mtopRequestData(
        dataKey: String?,
        path: String,
        params: Map<String, Any>?,
        resultClass: Type?,
        callback: Any?,
        autoRefresh: Boolean,
        refreshDelay: Long
    ): Disposable? {
        // Copies the caller's params into a new map and sets tradeOrderId to this order,
        // overwriting any value the caller passed. With null params the map holds only the id.
        val mtopParam = ParamMap<String, Any>().apply {
            if (params != null) {
                putAll(params)
            }
            put("tradeOrderId", orderId)
        }
        return super.mtopRequestData(dataKey, path, mtopParam, resultClass, callback, autoRefresh, refreshDelay)
    }

    override fun scheduleRefresh(autoRefresh: Boolean, callback: Any?, delay: Long): Disposable? {
        if (orderId.isEmpty()) {
            return null
        }
        pendingRequest?.dispose()

        showLoading()

        val req = OrderDetailReq(orderId)
        // A positive delay waits before fetching; for example, 3000 starts the request three
        // seconds after subscription. Zero or a negative delay fetches at once, and loading is
        // shown right away in both cases.
        val task: CombinedTask<JSONObject> = if (delay > 0) {
            CombinedTask.just(req).delay(delay, TimeUnit.MILLISECONDS).flatMap { repository.fetchOrderDetail(req) }
        } else {
            repository.fetchOrderDetail(req)
        }
        // Kept so the next fetchData or scheduleRefresh can dispose it. It is also in disposables,
        // so a refreshing fetchData clears it as well.
        pendingRequest = task
            .map(OrderDetailMapper(parser, autoRefresh))
            .subscribeWith(object : ResultHandler<OrderDetail>() {
                override fun onSuccess(detail: OrderDetail) {
                    super.onSuccess(detail)
                    OrderResultReporter.reportDetailView()
                    stateLiveData.postValue(NetworkState.success())

                    hideLoading()
                    clearBuyerInfos()

                    onDataLoaded(detail.data, autoRefresh, callback)
                }

                // Errors are reported and loading is hidden, but no toast is shown and nothing is
                // dispatched to the callback.
                override fun onError(code: Int, errorCode: String?, msg: String?, rsp: BusinessResult?) {
                    OrderResultReporter.reportDetailError(errorCode, msg)
                    stateLiveData.postValue(NetworkState.success())
                    hideLoading()
                }
            }).addTo(disposables)
        return pendingRequest
    }

    companion object
}
