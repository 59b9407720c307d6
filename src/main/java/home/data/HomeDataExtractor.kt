/*
 * Maps a network response to its "data" object and throws when that object is absent, so the Rx
 * stream errors instead of emitting null.
 */
package home.data

import com.alibaba.fastjson.JSONObject
import io.reactivex.functions.Function as Function5

class HomeDataExtractor : Function5<JSONObject, JSONObject> {
    override fun apply(netSource: JSONObject): JSONObject {
        val data = netSource.getJSONObject("data")
            ?: throw RuntimeException("data is null")
        return data // 提取 "data" 字段，返回其中的 JSONObject
    }
}
