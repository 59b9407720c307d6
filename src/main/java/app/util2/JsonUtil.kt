/*
 * Reads a fastjson value as an Int, returning defaultValue when the key is absent, null or not
 * castable.
 */
package app.util2

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.util.TypeUtils

fun JSONObject.getIntOrDefault(key:String, defaultValue:Int):Int {
    return try {
        val obj = get(key) ?: return defaultValue
        val nullableInt = TypeUtils.castToInt(obj) ?: return defaultValue
        nullableInt
    } catch (e:Exception) {
        e.printStackTrace()
        defaultValue
    }
}
