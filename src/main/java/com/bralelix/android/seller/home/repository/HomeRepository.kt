/*
 * Coordinates loading a widget-based home page: an optional cached snapshot, the main page
 * request, then separate child requests for some widgets, then a follow-up fetch. requestHomeData
 * reports the start and shows cached data if asked. When the network result arrives, it cancels
 * the cache subscription, merges widget data with the shared childDatas map and reports the page.
 * Widgets that need separate loading go through requestChildData, and each child observer receives
 * one shared AtomicInteger; its onAllChildrenDone triggers onAllLoaded and the follow-up fetch.
 * requestWidget reloads a single widget from its apiInfo.
 */
package com.bralelix.android.seller.home.repository

import androidx.collection.ArrayMap
import androidx.collection.SimpleArrayMap
import api.ChildApi
import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.datasource.ChildDataObserver
import com.bralelix.android.seller.home.datasource.FeedbackIdRes
import com.bralelix.android.seller.home.datasource.HomeDataSource
import com.bralelix.seller.common.rxjava.BusinessObserver
import com.bralelix.service.task.task.BusinessResult
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicInteger
import monitor.HomeMonitor

internal class HomeRepository(private val dataSource: HomeDataSource) : IHomeRepository {

    override fun requestHomeData(
        params: Map<String, String>,
        withCache: Boolean,
        childDatas: ArrayMap<String, JSONObject>,
        callback: FeedbackIdRes
    ): Disposable {
        callback.onStartLoading()
        // Every subscription started for this load goes into this composite, including child
        // requests added later from onSuccess, so disposing the returned value cancels the whole
        // load.
        val disposable = CompositeDisposable()
        var cacheDisposable: Disposable? = null

        if (withCache) {
            cacheDisposable = dataSource.loadCache(params)
                .subscribe({
                    // The map contents are replaced rather than merged, so entries from an earlier
                    // load do not linger.
                    childDatas.clear()
                    childDatas.putAll(it.second as SimpleArrayMap<out String, out JSONObject>)
                    callback.onCacheLoaded(it.first)
                }, {
                    callback.onCacheFailed()
                })
            disposable.add(cacheDisposable)
        }

        disposable.add(dataSource.fetchHomeData(params)
            .subscribeWith(object : BusinessObserver<Triple<JSONObject, ArrayMap<String, ChildApi>, ArrayMap<String, ChildApi>>>() {

                override fun onSuccess(data: Triple<JSONObject, ArrayMap<String, ChildApi>, ArrayMap<String, ChildApi>>) {
                    HomeMonitor.homeSucceeded()
                    // Once network data arrives, any later cache emission is dropped so it cannot
                    // overwrite the fresher page.
                    cacheDisposable?.dispose()

                    val homeData = data.first
                    val fakeWidgets = data.second
                    val pageInfo = data.third

                    val widgets = homeData.getJSONArray("widgets")
                    if (widgets?.isNotEmpty() == true) {
                        var i = 0
                        while (i < widgets.size) {
                            val widget = widgets.getJSONObject(i)
                            val widgetKey = widget.getString("widgetUniqueKey")

                            // A widget that already has complete data refreshes the map. Otherwise
                            // a stored entry for its key is injected. Example: if the map holds
                            // key A and the network returns widget A with a different dataType,
                            // widget A gets the stored data and dataType completion.
                            if (widget.getString("dataType") == "completion") {
                                childDatas[widgetKey] = widget.getJSONObject("data")
                            } else if (childDatas.containsKey(widgetKey)) {
                                // 用缓存替换
                                widget["dataType"] = "completion"
                                widget["data"] = childDatas[widgetKey]
                            }
                            i++
                        }
                    }

                    callback.onHomeLoaded(homeData, childDatas, pageInfo)

                    // With no widgets to fetch separately, the page is complete at once, so the
                    // follow-up fetch starts here instead of in onAllChildrenDone.
                    if (fakeWidgets.isEmpty()) {
                        callback.onAllLoaded(homeData)
                        pendingRequest?.dispose()
                        pendingRequest = dataSource.fetchFollowUpData(params, homeData)
                    } else {
                        // For example, three entries start the counter at 3, and the same instance
                        // is passed to every child observer of this load.
                        val childCount = AtomicInteger(fakeWidgets.size)
                        fakeWidgets.entries.forEach { api ->
                            val d = requestChildData(
                                homeData,
                                params,
                                api.key,
                                api.value,
                                childDatas,
                                childCount,
                                callback
                            )
                            disposable.add(d)
                        }
                    }
                }

                override fun onFail(
                    code: Int,
                    errorCode: String?,
                    message: String?,
                    response: BusinessResult?
                ) {
                    HomeMonitor.homeFailed(errorCode, message)
                    // A failed page request does not dispose cacheDisposable, so cached data can
                    // still be delivered after onFail.
                    callback.onFail(message)
                }
            }))

        return disposable
    }

    override fun requestWidget(
        homeData: JSONObject,
        params: Map<String, String>,
        widget: JSONObject,
        childDatas: ArrayMap<String, JSONObject>,
        callback: FeedbackIdRes
    ): Disposable? {
        val widgetKey = widget.getString("widgetUniqueKey")
        // Returns null without calling onStartLoading when the widget has no apiInfo or an empty
        // apiName.
        val childApi = widget.getJSONObject("apiInfo") ?: return null

        val apiName = childApi.getString("apiName")
        if (apiName.isNullOrEmpty()) {
            return null
        }
        val apiParams = childApi.getJSONArray("apiParams")

        // Turns the apiParams array of paramKey/paramValue objects into a map, skipping null or
        // empty keys. A repeated key keeps the last value. Without apiParams the map is null.
        val apiParamsMap = apiParams?.let {
            val map = ArrayMap<String, String>()
            for (i in 0 until apiParams.size) {
                val apiParam = apiParams.getJSONObject(i)
                val key = apiParam.getString("paramKey")
                val value = apiParam.getString("paramValue")
                if (!key.isNullOrEmpty()) {
                    map[key] = value
                }
            }
            map
        }

        callback.onStartLoading()
        return requestChildData(
            homeData,
            params,
            widgetKey,
            ChildApi(apiName, apiParamsMap),
            childDatas,
            AtomicInteger(1),
            callback
        )
    }

    /**
     * Holds the most recent follow-up fetch. The previous one is disposed before each replacement.
     */
    private var pendingRequest: Disposable? = null

    /**
     * Fetches one widget's data and writes the result into homeData's widgets array in place,
     * matching by widgetUniqueKey.
     */
    override fun requestChildData(
        homeData: JSONObject,
        params: Map<String, String>,
        widgetKey: String,
        childApi: ChildApi,
        childDatas: ArrayMap<String, JSONObject>,
        count: AtomicInteger,
        callback: FeedbackIdRes
    ): Disposable {
        return dataSource.fetchChildData(childApi)
            .subscribeWith(object : ChildDataObserver(count, widgetKey, childDatas) {

                override fun onFail(
                    code: Int,
                    errorCode: String?,
                    message: String?,
                    response: BusinessResult?
                ) {
                    HomeMonitor.childFailed(childApi.apiName, errorCode, message)
                    super.onFail(code, errorCode, message, response)
                }

                override fun onAllChildrenDone() {
                    callback.onAllLoaded(homeData)

                    pendingRequest?.dispose()
                    pendingRequest = dataSource.fetchFollowUpData(params, homeData)
                }

                // Success stores the response as the widget's complete data and in childDatas.
                // Failure marks the widget failed and copies its existing data into the response
                // object before assigning it, so values already shown survive. Only the first
                // widget with a matching key is updated, and onChildLoaded is reported even when
                // no widget matches.
                override fun onChildResult(success: Boolean, data: JSONObject) {
                    val widgets = homeData.getJSONArray("widgets")
                    if (widgets != null && widgets.size > 0) {
                        for (i in 0 until widgets.size) {
                            val widget = widgets.getJSONObject(i)
                            if (widgetKey == widget.getString("widgetUniqueKey")) {
                                if (success) {
                                    widget["dataType"] = "completion"
                                    childDatas[widgetKey] = data
                                } else {
                                    // 补充缓存
                                    widget["dataType"] = "failed"
                                    widget.getJSONObject("data")?.let { data.putAll(it) }
                                }
                                widget["data"] = data
                                break
                            }
                        }
                    }
                    callback.onChildLoaded(homeData, data)
                }

                override fun onSuccess(data: JSONObject) {
                    HomeMonitor.childSucceeded(childApi.apiName)
                    super.onSuccess(data)
                }
            })
    }
}
