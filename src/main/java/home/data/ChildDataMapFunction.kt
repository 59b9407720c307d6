package home.data

import com.alibaba.fastjson.JSONObject
import io.reactivex.functions.Function as Function5

/**
 * Hands a child API's answer on as it came; ChildDataCallback reads its "data" object.
 */
class ChildDataMapFunction : Function5<JSONObject, JSONObject> {
    override fun apply(response: JSONObject): JSONObject = response
}
