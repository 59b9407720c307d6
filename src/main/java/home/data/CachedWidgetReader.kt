package home.data

import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.data.datasource.HomeCacheManager
import androidx.collection.ArrayMap as ParamMap
import io.reactivex.functions.Function as Function5

class CachedWidgetReader : Function5<String, Pair<JSONObject, ParamMap<String, JSONObject>>> {
    override fun apply(key: String): Pair<JSONObject, ParamMap<String, JSONObject>> {
        val homeTabData: JSONObject?
        try {
            homeTabData = HomeCacheManager.instance.readCache(key)
        } catch (e: Exception) {
            throw Exception("read cache error", e)
        }
        if (homeTabData == null) {
            throw Exception("cache is null")
        }

        val cache = ParamMap<String, JSONObject>()

        val widgets = homeTabData.getJSONArray("widgets")
        val count = widgets.size
        for (i in 0 until count) {
            val widget = widgets.getJSONObject(i)
            val widgetKey = widget.getString("widgetUniqueKey")
            val data = widget.getJSONObject("data")
            // Widgets lacking a key or a data object are left out of the map.
            if (widgetKey.isNullOrEmpty() || data == null) {
                continue
            }
            // Widgets that explicitly deny permission are not returned from cache.
            if (isPermitted(data)) {
                cache[widgetKey] = JSONObject(data)
            }
        }

        return Pair(homeTabData, cache)
    }

    /**
     * Only an explicit false blocks. A missing or null hasPermission counts as permitted.
     */
    private fun isPermitted(data: JSONObject): Boolean {
        if (data.containsKey("hasPermission")) {
            val hasPermission = data.getBoolean("hasPermission")
            if (hasPermission != null && !hasPermission) {
                return false
            }
        }
        return true
    }
}
