package com.bralelix.android.seller.home.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.Transformations
import androidx.lifecycle.c0_2
import androidx.lifecycle.g0_2
import androidx.lifecycle.y_2
import collection.KeyValueMap
import com.alibaba.arch.Resource
import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.R
import com.bralelix.android.seller.home.datasource.WidgetDataCallback
import com.bralelix.android.seller.home.repository.HomeRepository
import com.bralelix.common.util.ToastUtil
import com.bralelix.seller.user.service.IUserService
import com.bralelix.seller.user.service.callbacks.CompletionCallback
import com.bralelix.seller.user.service.callbacks.UpgradeManager
import com.bralelix.seller.user.service.callbacks.UserCallbackManager
import com.bralelix.seller.user.service.pojo.ShopItem
import floorkit.FloorItem
import floorkit.FloorViewModel
import homefloor.BannerFloor
import homefloor.ManagementFloor
import homefloor.NoticeFloor
import homefloor.PromotionFloor
import homefloor.StoreFloor
import homefloor.TodoFloor
import homefloor.ToolFloor
import homemodel.ChildApi
import homemodel.TrackInfo
import io.reactivex.disposables.Disposable
import rxkit.DisposableMap
import service.ServiceProvider
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicInteger

class HomeViewModel(
    private val rep: HomeRepository,
    application: Application,
) : androidx.lifecycle.a_2(application), FloorViewModel {

    private val homeData = g0_2<JSONObject>()
    private val childDatas = KeyValueMap<String, JSONObject>()
    private val childApiMap = KeyValueMap<String, ChildApi>()

    private var loadDisposable: Disposable? = null
    private var widgetRequests = DisposableMap<String>()

    private val stateData = g0_2<Resource>()
    private var firstLoad = true
    private var lastShopModel: String? = null

    private var cacheLoaded = false
    private var dataReceived = false

    private val shopCallback = ShopCallback()


    private inner class ShopCallback : UpgradeManager {
        override fun onShopChanged(shop: ShopItem, callback: CompletionCallback?) {
            // finally makes sure the caller's completion callback runs even if loadData throws.
            try {
                loadData(false)
            } finally {
                callback?.onCompleted()
            }
        }
    }

    fun refreshChildApis() {
        val homeJson = homeData.f() ?: return
        // Child APIs are only refreshed after the full load has delivered data at least once since
        // the last loadData call.
        if (!dataReceived) return
        if (childApiMap.isEmpty()) return
        val dataMap = LinkedHashMap<String, String>()
        runCatching {
            val currentShop = ServiceProvider.getServiceInstance(IUserService::class.java).getSelectedShopInfo()
            currentShop?.shopModel?.let { model -> dataMap["site"] = model }
        }
        // One counter shared by all requests in this round, starting at the number of child APIs
        // (for example 3 entries start it at 3).
        val count = AtomicInteger(childApiMap.size)
        for (entry in childApiMap) {
            val uniqueKey = entry.key
            // At most one request per key: any earlier one for the same key is cancelled first.
            widgetRequests.dispose(uniqueKey)
            val refreshing = entry.value
            val disposable = rep.refreshChildApi(
                homeJson, dataMap, uniqueKey, refreshing, childDatas, count,
                object : WidgetDataCallback {
                    override fun onWidgetData(updatedHome: JSONObject, data: JSONObject) {
                        // 仅当首页数据未被替换时才刷新
                        if (homeData.f() == updatedHome) {
                            homeData.q(updatedHome)
                        }
                    }

                    override fun onEmptyWidget() {}

                    override fun onWidgetUpdate(data: JSONObject) {}
                }
            )
            widgetRequests.put(uniqueKey, disposable)
        }
    }

    fun observeShopChanges(owner: y_2) {
        UserCallbackManager.getInstance().register(owner, shopCallback)
    }


    /*促销标题子项*/
    fun createPromotionFloor(floorJson: JSONObject, floorData: JSONObject): PromotionFloor {
        val floorSpm = TrackInfo(
            "HomePage",
            "index_p4pdata_exposure",
            "index_p4pdata_click",
            "a2g3r.homepage.p4pdata.0"
        )
        return PromotionFloor(floorJson, floorData, floorSpm)
    }

    /*平台通知标题子项*/
    fun createNoticeFloor(floorJson: JSONObject, floorData: JSONObject): NoticeFloor {
        val floorSpm = TrackInfo(
            "HomePage",
            "index_notice_exposure",
            "index_notice_click",
            "a2g3r.homepage.indexnotice.0"
        )
        return NoticeFloor(floorJson, floorData, floorSpm)
    }

    /*广告banner*/
    fun createBannerFloor(floorJson: JSONObject, floorData: JSONObject): BannerFloor {
        val floorSpm = TrackInfo(
            "HomePage",
            "index_banner_exposure",
            "index_banner_click",
            "a2g3r.homepage.banner.0"
        )
        return BannerFloor(floorJson, floorData, floorSpm)
    }

    /*数据模块*/
    fun createManagementFloor(floorJson: JSONObject, floorData: JSONObject): ManagementFloor {
        val floorSpm = TrackInfo(
            "HomePage",
            "index_orderdata_exposure",
            "index_orderdata_click",
            "a2g3r.homepage.orderdata.0"
        )
        return ManagementFloor(floorJson, floorData, floorSpm)
    }

    /*商家成长*/
    fun createStoreFloor(floorJson: JSONObject, floorData: JSONObject): StoreFloor {
        val floorSpm = TrackInfo(
            "HomePage",
            "index_shopdata_exposure",
            "index_shopdata_click",
            "a2g3r.homepage.shopdata.0"
        )
        return StoreFloor(floorJson, floorData, floorSpm)
    }

    /*待办事项*/
    fun createTodoFloor(floorJson: JSONObject, floorData: JSONObject): TodoFloor {
        val floorSpm = TrackInfo(
            "HomePage",
            "index_tododata_exposure",
            "index_tododata_click",
            "a2g3r.homepage.tododata.0"
        )
        return TodoFloor(floorJson, floorData, floorSpm)
    }

    /*工具*/
    fun createTransformerFloor(floorJson: JSONObject, floorData: JSONObject): ToolFloor {
        val floorSpm = TrackInfo(
            "HomePage",
            "index_Commontool_exposure",
            "index_Commontool_click",
            "a2g3r.homepage.Commontool.0"
        )
        return ToolFloor(floorJson, floorData, floorSpm)
    }


    fun refreshWidget(widget: JSONObject) {
        val homeJson = homeData.f() ?: return
        val dataMap = LinkedHashMap<String, String>()
        //解析userinfo获取当前店铺信息
        runCatching {
            val currentShop = ServiceProvider.getServiceInstance(IUserService::class.java).getSelectedShopInfo()
            currentShop?.shopModel?.let { model -> dataMap["site"] = model }
        }
        val uniqueKey = widget.getString("widgetUniqueKey")
        // Cancels any earlier request for this widget before issuing a new one.
        widgetRequests.dispose(uniqueKey)
        val disposable = rep.refreshWidget(
            homeJson, dataMap, widget, childDatas,
            object : WidgetDataCallback {
                override fun onWidgetUpdate(data: JSONObject) {
                    // 仅当首页数据未被替换时才刷新
                    if (homeData.f() == data) {
                        homeData.q(data)
                    }
                }

                override fun onEmptyWidget() {
                    // The widget is marked as "api" and the home JSON captured at call time is
                    // passed again.
                    widget["dataType"] = "api"
                    homeData.q(homeJson)
                }
            }
        )
        // The repository may return no disposable; then nothing is tracked for this key.
        if (disposable != null) {
            widgetRequests.put(uniqueKey, disposable)
        }
    }

    /**
     * Runs a full home load; passing true lets the repository use its cache, and a detected shop
     * switch forces that on anyway.
     */
    fun loadData(withCache: Boolean) {
        var loadingVar = withCache
        val dataMap = LinkedHashMap<String, String>()
        var shopChanged = false
        // If the shop lookup throws, shopChanged stays false, lastShopModel keeps its old value
        // and the request goes out without a "site" entry.
        runCatching {
            val currentShop = ServiceProvider.getServiceInstance(IUserService::class.java).selectedShopInfo
            // The very first call never counts as a shop switch, so the initial null lastShopModel
            // cannot trigger one; this must run before firstLoad is cleared below.
            shopChanged = !firstLoad && currentShop?.shopModel != lastShopModel
            lastShopModel = currentShop?.shopModel
            currentShop?.shopModel?.let { model -> dataMap["site"] = model }
        }
        if (shopChanged) loadingVar = true
        // Child data cached for the previous shop must not be merged into the new shop's page.
        if (shopChanged) childDatas.clear()
        // True when nothing is shown yet (null or empty) or the shop changed: then cached and
        // partial results drive the page and the state; otherwise only the final update reports
        // success, so a filled page is not overwritten by cache.
        val alwaysState = homeData.f()?.isNotEmpty() != true || shopChanged
        firstLoad = false
        // Cancels the previous load and every widget request first, so callbacks from older
        // requests stop arriving.
        loadDisposable?.dispose()
        widgetRequests.disposeAll()
        cacheLoaded = false
        dataReceived = false
        loadDisposable = rep.loadHome(
            dataMap, loadingVar, childDatas, object : WidgetDataCallback {
                override fun onWidgetStart() {
                    // On a shop switch the old shop's floors are replaced by an empty object,
                    // which has no "widgets" array and yields an empty floor list.
                    if (shopChanged && homeData.f() != null) {
                        homeData.q(JSONObject())
                    }
                }

                override fun onWidgetChildData(
                    homeJson: JSONObject, refreshing: KeyValueMap<String, JSONObject>,
                    autoRefreshChildApiMaps: KeyValueMap<String, ChildApi>,
                ) {
                    // 记录缓存数据
                    cacheLoaded = true
                    // Widget requests started against earlier data are dropped before the child
                    // API set is replaced.
                    widgetRequests.disposeAll() // 清空所有请求
                    childApiMap.clear()
                    childApiMap.putAllFrom(autoRefreshChildApiMaps)

                    if (alwaysState) {
                        homeData.q(homeJson)
                        stateData.q(Resource.success())
                        if (shopChanged) {
                            // The toast is shown from exactly one branch: here when alwaysState is
                            // true, otherwise in onWidgetUpdate.
                            val context: Context = x()
                            ToastUtil.showToast(context, context.getString(R.string.loading_toast_text), 0)
                        }
                    }
                }

                override fun onWidgetData(refresh: JSONObject, homeJson: JSONObject) {
                    if (alwaysState) homeData.q(refresh)
                }

                override fun onWidgetUpdate(homeJson: JSONObject) {
                    // Only this callback enables refreshChildApis.
                    dataReceived = true
                    homeData.q(homeJson)
                    if (!alwaysState) {
                        stateData.q(Resource.success())
                        if (shopChanged) {
                            val context: Context = x()
                            ToastUtil.showToast(context, context.getString(R.string.loading_toast_text), 0)
                        }
                    }
                }

                override fun onWidgetFloor(homeJson: JSONObject) {
                    homeData.q(homeJson)
                }

                override fun onEmptyWidget() {
                    stateData.q(Resource.empty())
                }

                override fun onFail(message: String?) {
                    stateData.q(Resource.error(message, null))
                }
            }
        )
    }

    private fun appendFloors(homeJson: JSONObject, list: MutableList<FloorItem>) {
        // A missing "widgets" array yields no floors; entries without a name or data, or with an
        // unknown name, are skipped, and order follows the array.
        val array = homeJson.getJSONArray("widgets") ?: return
        val count = array.size
        for (i in 0 until count) {
            val floor = array.getJSONObject(i)
            val floorName = floor?.getString("name")
            val floorData = floor?.getJSONObject("data")
            if (floorName != null && floorData != null) {
                when (floorName) {
                    "banner" -> list.add(createBannerFloor(floor, floorData))
                    "promotion" -> list.add(createPromotionFloor(floor, floorData))
                    "store" -> list.add(createStoreFloor(floor, floorData))
                    "todo" -> list.add(createTodoFloor(floor, floorData))
                    "management" -> list.add(createManagementFloor(floor, floorData))
                    "notice" -> list.add(createNoticeFloor(floor, floorData))
                    "transformer" -> list.add(createTransformerFloor(floor, floorData))
                }
            }
        }
    }

    override fun getInitialFloors(): c0_2<List<FloorItem>> {
        // Each call returns a new holder.
        return g0_2<List<FloorItem>>().apply {
            q(emptyList())
        }
    }

    override fun getEmptyFloors(): c0_2<List<FloorItem>> {
        return g0_2<List<FloorItem>>().apply {
            q(emptyList())
        }
    }

    fun hasHomeData(): Boolean {
        // The empty object set on a shop switch counts as no data.
        return homeData.f()?.isNotEmpty() == true
    }

    // 注销店铺切换回调
    fun unregisterShopCallback() {
        UserCallbackManager.getInstance().unregister(shopCallback)
    }

    /**
     * The floor list is rebuilt from the whole home JSON on every homeData change.
     */
    override fun getFloorList(): c0_2<List<FloorItem>> =
        Transformations.a(homeData) { res ->
            val floors = ArrayList<FloorItem>()
            appendFloors(res, floors)
            floors
        }

    override fun refresh() {
        // A manual refresh never asks for cached data unless a shop switch is detected.
        loadData(false)
    }

    override fun getState(): c0_2<Resource> = stateData
}
