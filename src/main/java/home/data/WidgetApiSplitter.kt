/*
 * Splits a home response into its data object and two maps of child API calls, both keyed by
 * widget unique key. Each widget of type "api" with a non-empty apiName becomes a ChildApi built
 * from its name and parameters. The second Triple element holds all of these. The third holds only
 * those whose key is in the fixed whitelist. Missing data, or a missing or empty widgets list,
 * throws, so the Rx stream errors.
 */
package home.data

import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.data.bean.ChildApi
import androidx.collection.ArraySet as OrderedSet
import androidx.collection.ArrayMap as ParamMap
import io.reactivex.functions.Function as Function5

class WidgetApiSplitter : Function5<JSONObject, Triple<JSONObject, ParamMap<String, ChildApi>, ParamMap<String, ChildApi>>> {
    override fun apply(netSource: JSONObject): Triple<JSONObject, ParamMap<String, ChildApi>, ParamMap<String, ChildApi>> {
        val data = netSource.getJSONObject("data")
            ?: throw RuntimeException("data is null")

        val widgets = data.getJSONArray("widgets")
        if (widgets == null || widgets.isEmpty()) {
            throw RuntimeException("widgets is null or empty")
        }

        val map = ParamMap<String, ChildApi>()
        val childApiMap = ParamMap<String, ChildApi>()
        val count = widgets.size
        for (i in 0 until count) {
            val widgetData = widgets.getJSONObject(i)
            val widgetUniqueKey = widgetData.getString("widgetUniqueKey")
            val dataType = widgetData.getString("dataType")
            // Widgets without a unique key are skipped, since they could not be keyed in either
            // map.
            if (widgetUniqueKey.isNullOrEmpty()) {
                continue
            }
            if ("api" == dataType) {
                // 处理api类型的widget
                val apiInfo = widgetData.getJSONObject("apiInfo")
                if (apiInfo != null) {
                    val apiName = apiInfo.getString("apiName")
                    if (!apiName.isNullOrEmpty()) {
                        val apiParams = apiInfo.getJSONArray("apiParams")
                        // params stays null when apiParams is absent, so the ChildApi carries
                        // null. An empty apiParams array gives an empty map instead.
                        var params: ParamMap<String, String>? = null
                        if (apiParams != null) {
                            params = ParamMap()
                            val paramCount = apiParams.size
                            for (j in 0 until paramCount) {
                                val paramItem = apiParams.getJSONObject(j)
                                val paramKey = paramItem.getString("paramKey")
                                val paramValue = paramItem.getString("paramValue")
                                // Entries with an empty paramKey are dropped. A null paramValue is
                                // still stored, and a repeated paramKey keeps the last value.
                                if (!paramKey.isNullOrEmpty()) {
                                    params[paramKey] = paramValue
                                }
                            }
                        }

                        val childApi = ChildApi(apiName, params)
                        // A later widget with the same unique key replaces the earlier ChildApi
                        // here and, if whitelisted, in childApiMap too.
                        map[widgetUniqueKey] = childApi
                        if (whitelistedKeys.contains(widgetUniqueKey)) {
                            childApiMap[widgetUniqueKey] = childApi
                        }
                    }
                }
            }
        }

        return Triple(data, map, childApiMap)
    }

    companion object {
        private val whitelistedKeys = OrderedSet<String>()

        init {
            whitelistedKeys.add("todo")
            whitelistedKeys.add("businessDiagnosis")
        }
    }
}
