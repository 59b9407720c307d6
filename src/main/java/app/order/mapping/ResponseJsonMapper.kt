/*
 * Builds a Response<T> from a raw JSONObject, and responseType selects how it is filled. With no
 * type, the whole object is kept as data. With JSONObject or JSONArray, the "data" field is taken
 * and errorCode and error are copied. Any other type is parsed by Gson as Response of that type.
 * Every failure is rethrown as ApiLocalException.
 */
package app.order.mapping

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.android.order.v2.data.model.resp.Response
import com.bralelix.seller.common.rxjava.ApiLocalException
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import io.reactivex.functions.Function as Function5

class ResponseJsonMapper<T>(val responseType: Type?) : Function5<JSONObject, Response<T>> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(json: JSONObject): Response<T> {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1820748576")) return surgeon!!.`surgeon$dispatch`(
            "-1820748576",
            this,
            json
        ) as Response<T>
        return try {
            if (this.responseType == null) {
                val r = Response<T>()
                // The cast to T is unchecked and erased, so a mismatched T surfaces only where the
                // data is later used.
                r.data = json as T
                // getString yields null for a missing key, which leaves errorCode or error null.
                r.errorCode = json.getString("errorCode")
                r.error = json.getString("error")
                r
            } else if (this.responseType == JSONObject::class.java) {
                val r = Response<T>()
                // A missing "data" key gives null data.
                r.data = json.getJSONObject("data") as T
                r.errorCode = json.getString("errorCode")
                r.error = json.getString("error")
                r
            } else if (this.responseType == JSONArray::class.java) {
                val r = Response<T>()
                r.data = json.getJSONArray("data") as T
                r.errorCode = json.getString("errorCode")
                r.error = json.getString("error")
                r
            } else {
                // A responseType X becomes the parameterized type Response<X>. Gson then maps the
                // whole JSON onto it, including errorCode and error.
                val type: Type = TypeToken.getParameterized(
                    Response::class.java,
                    this.responseType
                ).type
                val gson = Gson()
                val responseJson: String = json.toString()
                gson.fromJson(responseJson, type)
            }
        } catch (t: Throwable) {
            // Wraps every failure, Gson parse errors included, with code "1" and an empty message,
            // and keeps the cause.
            throw ApiLocalException("1", "", t)
        }
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
