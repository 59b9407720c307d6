/*
 * Drives a paged order list: loadOrders requests one page from the repository, maps it through
 * OrderMapper and reports progress and outcome through LiveData that the list observes as header,
 * footer and loading state. A successful page advances currentPage, stores the global block that
 * supplies search words and sets loaded from the pagination component's hasMore flag. loadFloors,
 * called through FloorListController, checks that flag and the running states before it fetches
 * the next page. onEmptyFloorList uses the same flag to decide whether to add an empty-state item.
 */
package com.bralelix.seller.android.order.v2.viewmodel

import android.app.Application
import androidx.annotation.DrawableRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import callback.BusinessObserver
import com.alibaba.aliexpress.uikit.model.StateData
import com.alibaba.arch.NetworkState
import com.bralelix.seller.android.order.v2.data.model.Action
import com.bralelix.seller.android.order.v2.data.model.Order
import com.bralelix.seller.android.order.v2.data.model.SearchWord
import com.bralelix.seller.android.order.v2.data.model.req.OrderReq
import com.bralelix.service.task.task.BusinessResult
import com.taobao.android.ultron.common.model.IDMComponent
import app.event.consume.TaggedConsumable
import app.floor4.Floor
import app.floor4.FloorListController
import io.reactivex.disposables.Disposable
import app.order.mapping.OrderMapper
import pagecontext.ProxyGuard
import app.res.values.OrderStringRes
import seller.order.track.OrderResultReporter
import app.state2.NativeStateItem

abstract class OrderListViewModel(application: Application) : BaseOrderViewModel(application),
    FloorListController {

    @JvmField
    internal val loadState = MutableLiveData<NetworkState>()
    @JvmField
    internal val loadMoreState = MutableLiveData<NetworkState>()
    @JvmField
    internal val loaded = MutableLiveData(false)
    @JvmField
    internal val busy = MutableLiveData(false)
    @JvmField
    internal val detailState = MutableLiveData<NetworkState>()
    private var globalData = MutableLiveData<Order.Global>()
    /**
     * Page number of the last successful load; a failed request leaves it unchanged, so the next
     * attempt asks for the same page again.
     */
    @JvmField
    var currentPage = 1

    open val emptyIcon: Int
        @DrawableRes get() = ProxyGuard.emptyIcon
    open val emptyHint: Int
        get() = OrderStringRes.emptyHint

    val editMemoLiveData: LiveData<TaggedConsumable<List<Action>?>>
        get() = getLiveData("editMemoLiveData")

    val globalValue: Order.Global?
        get() = globalData.value
    val globalLiveData: LiveData<Order.Global>
        get() = globalData

    fun getDetailState(): LiveData<NetworkState> {
        return detailState
    }

    /**
     * The memo-edit key gets a MediatorLiveData so that other sources can later be added to it;
     * every other key uses the parent's LiveData.
     */
    override fun newLiveData(key: String): MutableLiveData<out Any> {
        return if (key == "editMemoLiveData") {
            MediatorLiveData<Any>()
        } else super.newLiveData(key)
    }

    val searchWords: ArrayList<SearchWord>?
        get() {
            val global: Order.Global? = globalValue
            return global?.searchWord
        }

    fun hasMoreData(): Boolean {
        val text: IDMComponent? = findPaginationComponent()
        // A missing pagination component, missing fields or missing flag all give false, which
        // stops loadFloors from paging further.
        return text?.fields?.getBoolean("hasMore") ?: false
    }

    fun loadOrders(req: OrderReq, refresh: Boolean, extData: Any?): Disposable {
        // For example, with currentPage at 3, a refresh requests page 1 and a next-page load
        // requests page 4.
        req.current = if (refresh) 1 else currentPage + 1
        // Cleared so observers do not keep showing the previous detail result while this request
        // is in flight.
        detailState.postValue(null)
        busy.postValue(true)
        return repository.fetchOrderList(req)
            .map(OrderMapper(parser, refresh))
            .subscribeWith(object : BusinessObserver<Order>() {
                override fun onFailure(
                    code: Int,
                    errorCode: String?,
                    message: String?,
                    response: BusinessResult?
                ) {
                    OrderResultReporter.reportListError(errorCode, message)
                    busy.postValue(false)
                    // Refresh failures go to the page-wide state, while next-page failures go to
                    // loadState, which backs headerState.
                    if (refresh) {
                        stateLiveData.postValue(
                            NetworkState.error(
                                message,
                                (if (response != null) response.getException() else null)
                            )
                        )
                    } else {
                        loadState.postValue(
                            NetworkState.error(
                                message,
                                (if (response != null) response.getException() else null)
                            )
                        )
                    }
                    showToast(message)
                    onLoadFailed(refresh, extData, message)
                }

                override fun onSuccess(order: Order) {
                    super.onSuccess(order)
                    OrderResultReporter.reportListView()
                    busy.postValue(false)
                    // The page is only committed here, so the counter moves only when the
                    // requested page actually arrived.
                    currentPage = req.current
                    if (refresh) {
                        stateLiveData.postValue(NetworkState.success())
                        detailState.postValue(NetworkState.success())
                    } else {
                        loadState.postValue(NetworkState.success())
                    }
                    // Read after OrderMapper has run, so it reflects the pagination component of
                    // the page just loaded.
                    loaded.postValue(hasMoreData())
                    globalData.postValue(order.global)
                    onDataLoaded(order.data, refresh, extData)
                }
            }).addTo(disposables)
    }

    final override fun loadFloors(force: Boolean) {
        // A forced call skips both guards and always starts a new load.
        if (!force) {
            if (loaded.value != true) {
                return
            }
            // Skips the call while a refresh or a next-page load is still marked running, so
            // scroll events cannot stack duplicate requests.
            if (stateLiveData.value == NetworkState.running() || loadState.value == NetworkState.running()) {
                return
            }
        }
        // Drops any earlier subscription so only the newest request can post results.
        disposable?.dispose()
        loadState.postValue(NetworkState.running())
        disposable = fetchData(false, null)
    }

    public override fun onEmptyFloorList(floors: MutableList<Floor>) {
        // The empty-state item appears only while loaded is not true, using the icon and hint that
        // subclasses may override.
        if (loaded.value != true) {
            val data: StateData = StateData()
            data.icon = emptyIcon
            data.hint = getApplication<Application>().getString(emptyHint)
            floors.add(NativeStateItem(data))
        }
    }

    override fun reload(extData: Any?) {
        // Resets the header state before the parent reloads, so an earlier error or running state
        // is not still shown.
        loadState.postValue(NetworkState.success())
        super.reload(extData)
    }

    override val footerState: LiveData<NetworkState>
        get() = loadMoreState

    override val headerState: LiveData<NetworkState>
        get() = loadState

    override val loading: LiveData<Boolean>
        get() = busy

    final override fun reloadFloors(force: Boolean) {
    }

    companion object
}
