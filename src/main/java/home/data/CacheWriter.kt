/*
 * Writes a keyed home JSON payload to HomeCacheManager only when every non-empty widget in it has
 * dataType "completion", and returns whether it wrote.
 */
package home.data

import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.data.datasource.HomeCacheManager
import io.reactivex.functions.Function as Function5

class CacheWriter : Function5<Pair<String, JSONObject>, Boolean> {
    override fun apply(pair: Pair<String, JSONObject>): Boolean {
        // Any exception, from the check or from the cache write, is printed and ends in a false
        // result.
        try {
            if (hasOnlyCompletionWidgets(pair.second)) {
                HomeCacheManager.instance.writeCache(pair.first, pair.second)
                return true
            }
        } catch (e: Exception) {
            // ignore any exception
            e.printStackTrace()
        }
        return false
    }

    private fun hasOnlyCompletionWidgets(data: JSONObject): Boolean {
        val widgets = data.getJSONArray("widgets")
        // A payload with no widgets array, or an empty one, counts as cacheable and is still
        // written.
        if (widgets == null || widgets.isEmpty()) {
            return true
        }
        val count = widgets.size
        for (i in 0 until count) {
            val widget = widgets.getJSONObject(i)
            // Null or empty widget entries are skipped, so they never block the write.
            if (widget == null || widget.isEmpty()) {
                continue
            }
            val dataType = widget.getString("dataType")
            if (dataType != "completion") {
                return false
            }
        }
        return true
    }
}
