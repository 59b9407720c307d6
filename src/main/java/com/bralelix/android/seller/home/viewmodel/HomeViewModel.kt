/*
 * Keeps the seller home page's JSON in LiveData and turns each new value into a floor list with
 * WidgetListParser, which it serves through FloorListSource. loadData starts the main request
 * through HomeRepository. Its listener callbacks post the cached and refreshed JSON and the
 * NetworkState. refreshChildApis, refreshWidget and ignoreTodoItem then re-request parts of the
 * page against the current JSON. Pending requests are held as disposables: loadDisposable for the
 * main load, widgetRequests keyed by widget unique key, and ignoreRequests for ignore calls. When
 * the selected shop's model changes between loads, child data is cleared and the page is blanked
 * before it refreshes; observeShopChanges registers ShopCallback so that shop switches trigger
 * such a load.
 */
package com.bralelix.android.seller.home.viewmodel

import android.app.Application
import android.content.Context
import android.widget.Toast
import androidx.collection.ArrayMap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.disposable.DisposableMap
import app.floor4.Floor
import app.floor4.FloorListSource
import app.widget.parser.WidgetListParser
import com.alibaba.arch.NetworkState
import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.R
import com.bralelix.android.seller.home.data.bean.ChildApi
import com.bralelix.android.seller.home.data.bean.floor.AiTodoModel
import com.bralelix.android.seller.home.data.repository.HomeRepository
import com.bralelix.common.util.ToastUtil
import com.bralelix.seller.user.service.IUserService
import com.bralelix.seller.user.service.callbacks.UserCallbackManager
import com.bralelix.seller.user.service.pojo.ShopItem
import io.reactivex.disposables.Disposable
import seller.home.data.HomeDataListener
import seller.user.callback.AccountActions
import seller.user.callback.CompletionCallback
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicInteger
import launch.BaseService as ServiceProvider

class HomeViewModel(
    private val rep: HomeRepository,
    application: Application,
) : AndroidViewModel(application), FloorListSource {

    /**
     * The whole page as JSON; every set or post reruns the floorList mapping. An empty object
     * counts as no data in hasHomeData and in loadData's alwaysState.
     */
    private val homeData = MutableLiveData<JSONObject>()
    /**
     * Child data handed to the repository on every request, so all results land in this one map;
     * it is cleared only when the shop model changes.
     */
    private val childDatas = ArrayMap<String, JSONObject>()
    /**
     * Auto-refresh child APIs from the latest onDataLoaded, replaced there each time and iterated
     * by refreshChildApis.
     */
    private val childApiMap = ArrayMap<String, ChildApi>()

    private var loadDisposable: Disposable? = null
    /**
     * Widget and child API requests keyed by widget unique key. loadData and onDataLoaded clear it
     * and swap in a new map, so a reload drops every pending widget request.
     */
    private var widgetRequests = DisposableMap<String>()
    private val ignoreRequests = DisposableMap<String>()

    private val stateData = MutableLiveData<NetworkState>()
    private val uiEvent = MutableLiveData<Any>()
    /**
     * firstLoad keeps the first loadData from counting as a shop change; lastShopModel holds the
     * shop model read by the previous load, null when none was known.
     */
    private var firstLoad = true
    private var lastShopModel: String? = null

    private var cacheLoaded = false
    /**
     * Set by onAutoRefresh of the current load and reset by each loadData; refreshChildApis does
     * nothing until it is true.
     */
    private var dataReceived = false

    private val shopCallback = ShopCallback()

    /**
     * A fresh list is built for each home JSON value, so a blanked page (see onRefreshStart in
     * loadData) yields an empty floor list.
     */
    private val floorList: LiveData<List<Floor>> = homeData.map { res ->
        val floors = ArrayList<Floor>()
        appendFloors(res, floors)
        floors
    }

    private inner class ShopCallback : AccountActions {
        /**
         * Shop switch reported by UserCallbackManager: reloads with withCache false, and the
         * finally block reports completion even if loadData throws. loadData itself detects the
         * model change and then forces loadingVar to true.
         */
        override fun switchShop(shop: ShopItem, callback: CompletionCallback?) {
            try {
                loadData(false)
            } finally {
                callback?.onCompleted()
            }
        }
    }

    /** The loading events of the page: true and false show and hide its loading view. */
    fun getUiEvent(): LiveData<Any> = uiEvent

    /**
     * Re-requests every auto-refresh child API against the current home JSON. It needs page data,
     * a received auto-refresh and a non-empty childApiMap; otherwise it returns silently.
     */
    fun refreshChildApis() {
        val homeJson = homeData.value ?: return
        if (!dataReceived) return
        if (childApiMap.isEmpty()) return
        val dataMap = siteParams()
        // One counter, starting at the number of child APIs, and one childDatas map are shared by
        // all requests of this round.
        val count = AtomicInteger(childApiMap.size)
        for (entry in childApiMap) {
            val uniqueKey = entry.key
            // Cancels an earlier request for the same key, so two responses for one widget don't
            // overlap.
            widgetRequests.removeAndDispose(uniqueKey)
            val refreshing = entry.value
            val disposable = rep.requestChildApi(
                homeJson, dataMap, uniqueKey, refreshing, childDatas, count,
                object : HomeDataListener {
                    override fun onHomeDataReady(homeData: JSONObject, data: JSONObject) {
                        // 仅当首页数据未被替换时才刷新
                        if (this@HomeViewModel.homeData.value == homeData) {
                            this@HomeViewModel.homeData.postValue(homeData)
                        }
                    }

                    override fun onRefreshStart() {}

                    override fun onAutoRefresh(data: JSONObject) {}
                }
            )
            widgetRequests.put(uniqueKey, disposable, true)
        }
    }

    fun observeShopChanges(owner: LifecycleOwner) {
        UserCallbackManager.instance.registerCallback(owner, shopCallback)
    }

    /*促销标题子项*/
    fun refreshWidget(widget: JSONObject) {
        // Without page JSON there is nothing to merge the widget into, so the call is dropped.
        val homeJson = homeData.value ?: return
        //解析userinfo获取当前店铺信息
        val dataMap = siteParams()
        val uniqueKey = widget.getString("widgetUniqueKey")
        widgetRequests.removeAndDispose(uniqueKey)
        val disposable = rep.loadWidget(
            homeJson, dataMap, widget, childDatas,
            object : HomeDataListener {
                override fun onRefreshStart() {}

                override fun onAutoRefresh(data: JSONObject) {
                    // 仅当首页数据未被替换时才刷新
                    if (homeData.value == data) {
                        homeData.postValue(data)
                    }
                }
            }
        )
        // The repository returns no disposable for a widget without an API: it is marked as
        // "api" and the home JSON captured at call time is passed again.
        if (disposable != null) {
            widgetRequests.put(uniqueKey, disposable, true)
        } else {
            widget["dataType"] = "api"
            homeData.value = homeJson
        }
    }

    /**
     * Ignores a to-do tab's items on the server, then reloads the to-do floor. The loading view
     * shows while the request runs.
     */
    fun ignoreTodoItem(widget: JSONObject, item: AiTodoModel.TabItem) {
        // A null task means nothing was started: the loading view is not shown and the widget is
        // not refreshed.
        val task = rep.ignoreWidgets(item.ids) ?: return
        uiEvent.value = true
        // The prefixed key keeps one pending ignore call per widget, apart from that widget's own
        // refresh in widgetRequests.
        val key = "ignore:" + widget.getString("widgetUniqueKey")
        // Both outcomes hide the loading view with postValue; success reloads the widget through
        // refreshWidget, failure shows the error message as a toast.
        ignoreRequests.put(key, task.subscribe({
            uiEvent.postValue(false)
            refreshWidget(widget)
        }, {
            uiEvent.postValue(false)
            ToastUtil.show3(getApplication(), it.message, Toast.LENGTH_SHORT)
        }), true)
    }

    /** The page came back into view: the loading view of an earlier request is hidden. */
    fun onPageResumed() {
        if (uiEvent.value == true) {
            uiEvent.value = false
        }
    }

    fun loadData(withCache: Boolean) {
        var loadingVar = withCache
        val dataMap = LinkedHashMap<String, String>()
        var shopChanged = false
        // If the user service throws, shopChanged stays false, lastShopModel is kept and the
        // request goes out without a site parameter. Example: lastShopModel "A" and current model
        // "B" give shopChanged true; a null current shop after "A" also counts as a change.
        runCatching {
            val currentShop = ServiceProvider.getServiceInstance(IUserService::class.java).getSelectedShopInfo()
            shopChanged = !firstLoad && currentShop?.shopModel != lastShopModel
            lastShopModel = currentShop?.shopModel
            currentShop?.shopModel?.let { model -> dataMap["site"] = model }
        }
        if (shopChanged) loadingVar = true
        if (shopChanged) childDatas.clear()
        // True when the page has no data yet or the shop changed: then onDataLoaded publishes data
        // and success at once. Otherwise the current page stays as it is and both wait for
        // onAutoRefresh.
        val alwaysState = homeData.value?.isNotEmpty() != true || shopChanged
        firstLoad = false
        // Cancels the previous load and all widget requests so their callbacks stop before the new
        // load starts.
        loadDisposable?.dispose()
        widgetRequests.clear()
        widgetRequests = DisposableMap()
        cacheLoaded = false
        dataReceived = false
        // Set synchronously, so loadData must run on the main thread; the listener callbacks below
        // use postValue instead.
        stateData.value = NetworkState.running()
        loadDisposable = rep.requestHomeData(
            dataMap, loadingVar, childDatas, object : HomeDataListener {
                override fun onRefreshStart() {
                    // After a shop change, the old shop's page is blanked with an empty JSON once
                    // refreshing starts.
                    if (shopChanged && homeData.value != null) {
                        homeData.value = JSONObject()
                    }
                }

                override fun onDataLoaded(
                    data: JSONObject, childDatas: ArrayMap<String, JSONObject>,
                    autoRefreshChildApiMaps: ArrayMap<String, ChildApi>,
                ) {
                    // 记录缓存数据
                    cacheLoaded = true
                    // Drops widget requests started against the page data from before this result.
                    widgetRequests.clear() // 清空所有请求
                    widgetRequests = DisposableMap()
                    childApiMap.clear()
                    childApiMap.putAll(autoRefreshChildApiMaps as Map<String, ChildApi>)

                    if (alwaysState) {
                        homeData.postValue(data)
                        stateData.postValue(NetworkState.success())
                        if (shopChanged) {
                            // The toast is shown from exactly one branch: here when alwaysState is
                            // true, otherwise in onAutoRefresh.
                            showShopLoadedToast()
                        }
                    }
                }

                override fun onHomeDataReady(homeData: JSONObject, data: JSONObject) {
                    // Only while alwaysState holds; otherwise the page waits for onAutoRefresh.
                    if (alwaysState) this@HomeViewModel.homeData.postValue(homeData)
                }

                override fun onAutoRefresh(data: JSONObject) {
                    // Marks that fresh data arrived, which enables refreshChildApis, and publishes
                    // it whatever alwaysState is.
                    dataReceived = true
                    homeData.postValue(data)
                    if (!alwaysState) {
                        stateData.postValue(NetworkState.success())
                        if (shopChanged) {
                            showShopLoadedToast()
                        }
                    }
                }

                override fun onChildDataUpdated(data: JSONObject) {
                    homeData.postValue(data)
                }

                override fun onFail(message: String?) {
                    // Failure is reported only as state; homeData keeps whatever was posted
                    // before.
                    stateData.postValue(NetworkState.error(message, null))
                }
            }
        )
    }

    private fun showShopLoadedToast() {
        val context: Context = getApplication()
        ToastUtil.show3(context, context.getString(R.string.loading_toast_text), Toast.LENGTH_SHORT)
    }

    /**
     * Same site lookup as loadData, but it leaves lastShopModel unchanged; a failed lookup yields
     * an empty map.
     */
    private fun siteParams(): LinkedHashMap<String, String> {
        val dataMap = LinkedHashMap<String, String>()
        runCatching {
            val currentShop = ServiceProvider.getServiceInstance(IUserService::class.java).getSelectedShopInfo()
            currentShop?.shopModel?.let { model -> dataMap["site"] = model }
        }
        return dataMap
    }

    private fun appendFloors(homeJson: JSONObject, list: MutableList<Floor>) {
        WidgetListParser().parseWidgets(homeJson, list)
    }

    /**
     * Returns a new LiveData holding an empty list on each call; no floors are preloaded.
     */
    override fun getPreloadFloors(): LiveData<List<Floor>> {
        return MutableLiveData<List<Floor>>().apply {
            value = emptyList()
        }
    }

    fun hasHomeData(): Boolean {
        return homeData.value?.isNotEmpty() == true
    }

    // 注销店铺切换回调
    fun unregisterShopCallback() {
        // Removes the callback registered by observeShopChanges and cancels the main load, the
        // widget requests and the ignore calls.
        UserCallbackManager.instance.removeCallback(shopCallback)
        loadDisposable?.dispose()
        widgetRequests.dispose()
        ignoreRequests.dispose()
    }

    override fun getFloors(): LiveData<List<Floor>> = floorList

    /**
     * Both floor getters return the same mapped LiveData, so observers of either one see the same
     * lists.
     */
    override fun getLoadedFloors(): LiveData<List<Floor>> = floorList

    override fun refresh() {
        // Reloads with withCache false; loadData still forces loadingVar to true when the shop
        // changed.
        loadData(false)
    }

    override fun getState(): LiveData<NetworkState> = stateData
}
