/*
 * Declares the home-data operations a repository offers: a full load of the framework and its
 * widget data, a load of one child API, a reload of a single widget, and hiding widgets by id.
 * Each returns something the caller can dispose or subscribe to.
 */
package com.bralelix.android.seller.home.data.repository

import androidx.collection.ArrayMap
import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.data.bean.ChildApi
import seller.home.data.HomeDataListener
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicInteger
import io.reactivex.Single as CombinedTask

interface HomeRepositoryApi {

    fun requestHomeData(params: Map<String, String>,
                        withCache: Boolean,
                        childDatas: ArrayMap<String, JSONObject>,
                        callback: HomeDataListener): Disposable

    /**
     * The counter is shared by all child requests of one load, so every call in a batch must get
     * the same instance.
     */
    fun requestChildApi(homeData: JSONObject,
                        params: Map<String, String>,
                        widgetKey: String,
                        childApi: ChildApi,
                        childDatas: ArrayMap<String, JSONObject>,
                        count: AtomicInteger,
                        callback: HomeDataListener): Disposable

    /**
     * HomeRepository returns null when the widget has no usable apiInfo or apiName.
     */
    fun loadWidget(homeData: JSONObject,
                   params: Map<String, String>,
                   widget: JSONObject,
                   childDatas: ArrayMap<String, JSONObject>,
                   callback: HomeDataListener): Disposable?

    fun ignoreWidgets(ids: Array<String>?): CombinedTask<Boolean>?
}
