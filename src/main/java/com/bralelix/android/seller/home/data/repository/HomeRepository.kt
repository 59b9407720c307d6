/*
 * Loads the seller home page through HomeDataRepository and reports progress to a
 * HomeDataListener, keeping a caller-owned map of widget data keyed by widgetUniqueKey.
 * requestHomeData can first emit cached site data, then fetches the framework JSON and merges it
 * with that map in both directions. It then starts one child request per child API through
 * requestChildApi, or saves right away when there are none. loadWidget reloads a single widget
 * through the same child path. Every request it starts goes into the CompositeDisposable it
 * returns, except the save, which sits in a shared field so that only the latest save stays
 * subscribed.
 */
package com.bralelix.android.seller.home.data.repository

import androidx.collection.ArrayMap
import androidx.collection.SimpleArrayMap
import app.error.CloseableSingleObserver as BusinessCallback
import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.data.bean.ChildApi
import com.bralelix.android.seller.home.data.bean.req.IgnoreRequest
import com.bralelix.service.task.task.BusinessResult
import seller.home.data.ChildDataCallback
import seller.home.data.HomeDataListener
import seller.home.data.HomeDataRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicInteger
import app.homepage.HomeLoadReporter
import io.reactivex.Single as CombinedTask

class HomeRepository(private val dataSource: HomeDataRepository) : HomeRepositoryApi {

    /**
     * Holds the subscription of the latest saveHomeData call; each new save disposes the previous
     * one first, so a newer home snapshot is never overtaken by an older save.
     */
    private var requestDisposable: Disposable? = null

    override fun requestHomeData(params: Map<String, String>,
                                 withCache: Boolean,
                                 childDatas: ArrayMap<String, JSONObject>,
                                 callback: HomeDataListener): Disposable {
        callback.onRefreshStart()
        val disposables = CompositeDisposable()
        var cacheDisposable: Disposable? = null
        // The cache read only fills childDatas and notifies the listener; on error it just ends
        // the refresh, and the framework request below still runs.
        if (withCache) {
            cacheDisposable = dataSource.fetchSiteData(params)
                .subscribe({
                    childDatas.clear()
                    childDatas.putAll(it.second as SimpleArrayMap<out String, out JSONObject>)
                    callback.onChildDataUpdated(it.first)
                }, {
                    callback.onRefreshEnd()
                })
            disposables.add(cacheDisposable)
        }
        val disposable = dataSource.fetchHomeData(params)
            .subscribeWith(object : BusinessCallback<Triple<JSONObject, ArrayMap<String, ChildApi>, ArrayMap<String, ChildApi>>>() {
                override fun onSuccess(data: Triple<JSONObject, ArrayMap<String, ChildApi>, ArrayMap<String, ChildApi>>) {
                    HomeLoadReporter.reportFrameworkLoadEvent()

                    //如果frameworkApi请求比读缓存快
                    cacheDisposable?.dispose()

                    val frameworkData = data.first
                    val childApis = data.second
                    val layoutApis = data.third
                    // cache changed data
                    val widgets = frameworkData.getJSONArray("widgets")
                    if (widgets != null && !widgets.isEmpty()) {
                        val size = widgets.size
                        // Merges both ways, for example widget A with dataType "completion" has
                        // its data stored in childDatas, while widget B with any other dataType
                        // but a cached entry is rewritten as "completion" with the cached data.
                        for (i in 0 until size){
                            val jsonObject = widgets.getJSONObject(i)
                            val key = jsonObject.getString("widgetUniqueKey")
                            if ("completion" == jsonObject.getString("dataType")) {
                                    childDatas[key] = jsonObject.getJSONObject("data")
                            } else if (childDatas.containsKey(key)) {
                                jsonObject["dataType"] = "completion"
                                jsonObject["data"] = childDatas[key]
                            }
                        }
                    }
                    callback.onDataLoaded(frameworkData, childDatas, layoutApis)

                    // With no child APIs the framework data is already final, so it is saved at
                    // once instead of waiting for child requests.
                    if (childApis.isEmpty()) {
                        callback.onAutoRefresh(frameworkData)

                        requestDisposable?.dispose()
                        requestDisposable = dataSource.saveHomeData(params, frameworkData)

                    } else {
                        // One counter, starting at the number of child APIs, is shared by every
                        // child callback.
                        val countDownLatch = AtomicInteger(childApis.size)
                        for (entry in childApis.entries) {
                            val childDisposable = requestChildApi(frameworkData, params, entry.key, entry.value,
                                childDatas, countDownLatch, callback)
                            // Adding to the returned composite means disposing it also cancels the
                            // child requests; children added after it was disposed are disposed at
                            // once by CompositeDisposable.
                            disposables.add(childDisposable)
                        }
                    }

                }

                override fun onFailure(e: Throwable, code: Int, errCode: String?,
                                    errMessage: String?, response: BusinessResult?) {
                    HomeLoadReporter.reportFrameworkLoadResult(errCode,errMessage)
                    callback.onFail(errMessage)
                }

            })
        disposables.add(disposable)
        return disposables
    }

    override fun requestChildApi(homeData: JSONObject,
                                 params: Map<String, String>,
                                 widgetKey: String,
                                 childApi: ChildApi,
                                 childDatas: ArrayMap<String, JSONObject>,
                                 count: AtomicInteger,
                                 callback: HomeDataListener): Disposable {
        // Writes the child result into the matching widget of homeData itself, so the document
        // that is later saved carries every child result received.
        return dataSource.fetchChildData(childApi)
            .subscribeWith(object : ChildDataCallback(count, widgetKey, childDatas) {
                override fun onChildLoaded(success: Boolean, childData: JSONObject) {
                    // cache changed data
                    val widgets = homeData.getJSONArray("widgets")
                    if (widgets != null && widgets.size > 0) {
                        val size = widgets.size
                        var i = 0
                        // Linear search that stops at the first widget whose key matches; if none
                        // matches, homeData is unchanged but the listener is still told.
                        while (i < size) {
                            val jsonObject = widgets.getJSONObject(i)
                            val key = jsonObject.getString("widgetUniqueKey")
                            if (widgetKey == key) {
                                if (success) {
                                    jsonObject["dataType"] = "completion"
                                    childDatas[widgetKey] = childData
                                } else {
                                    jsonObject["dataType"] = "failed"
                                    // On failure the widget's previous data is merged into
                                    // childData, so the "failed" widget keeps its old fields, and
                                    // childDatas is left untouched.
                                    jsonObject.getJSONObject("data")?.let { childData.putAll(it) }
                                }
                                jsonObject["data"] = childData
                                break
                            }
                            i++
                        }
                    }
                    callback.onHomeDataReady(homeData, childData)
                }

                override fun onAllLoaded() {
                    callback.onAutoRefresh(homeData)
                    requestDisposable?.dispose()
                    // Saves the merged homeData, replacing any save still pending.
                    requestDisposable = dataSource.saveHomeData(params, homeData)
                }

                override fun onSuccess(data: JSONObject) {
                    HomeLoadReporter.reportWidgetLoadEvent(childApi.api)
                    // Reports first, then defers to ChildDataCallback so its counting and
                    // onChildLoaded handling still run.
                    super.onSuccess(data)
                }

                override fun onFailure(e: Throwable, code: Int, errCode: String?, errMessage: String?, response: BusinessResult?) {
                    HomeLoadReporter.reportWidgetLoadResult(childApi.api,errCode,errMessage)
                    super.onFailure(e, code, errCode, errMessage, response)
                }
            })
    }

    override fun loadWidget(homeData: JSONObject,
                            params: Map<String, String>,
                            widget: JSONObject,
                            childDatas: ArrayMap<String, JSONObject>,
                            callback: HomeDataListener): Disposable? {
        val key = widget.getString("widgetUniqueKey")
        // Returns null without touching the listener when the widget has no apiInfo or no apiName.
        val apiInfo = widget.getJSONObject("apiInfo") ?: return null
        val apiName = apiInfo.getString("apiName")
        if (apiName.isNullOrEmpty()) {
            return null
        }
        var apiParams: ArrayMap<String, String>? = null
        val array = apiInfo.getJSONArray("apiParams")
        if (array != null) {
            apiParams = ArrayMap()
            // Builds the request parameters, skipping entries with an empty key, for example
            // [{id,7},{"",x}] gives {id=7}; without an apiParams array the ChildApi gets null
            // parameters.
            for (i in 0 until array.size) {
                val jsonObject = array.getJSONObject(i)
                val paramKey = jsonObject.getString("paramKey")
                val paramVale = jsonObject.getString("paramValue")
                if (!paramKey.isNullOrEmpty())
                    apiParams[paramKey] = paramVale
            }
        }
        callback.onRefreshStart()
        return requestChildApi(homeData,
            params,
            key,
            ChildApi(apiName, apiParams),
            childDatas,
            AtomicInteger(1),
            callback)
    }

    override fun ignoreWidgets(ids: Array<String>?): CombinedTask<Boolean>? {
        // Null or empty input gives null instead of a task, so callers must handle a missing
        // Single.
        if (ids == null || ids.isEmpty())
            return null
        val request = IgnoreRequest(ids)
        return dataSource.fetchDiagnosis(request.getParams())
    }

}
