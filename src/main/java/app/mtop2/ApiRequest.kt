/*
 * Builds a POST request for a given API name that yields a JSONObject. addParams2 copies map
 * entries into it, unless the companion's ISurgeon supports the method's id, in which case the
 * call is dispatched there instead.
 */
package app.mtop2

import app.api.request.PostRequest
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class ApiRequest(api: String) : PostRequest<JSONObject>(api) {

    fun addParams2(params: Map<String, String>) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1069356817")) {
            surgeon!!.`surgeon$dispatch`(
                "1069356817", arrayOf<Any>(this, params))
        } else {
            val entries = params.entries
            for (entry in entries) {
                // Null values are skipped, so putParam only receives non-null strings.
                entry.value?.let { this.putParam(entry.key, it) }
            }
        }
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
