/*
 * Builds a POST request fixed to the merchant index endpoint passed to the superclass, and yields
 * a JSONObject.
 */
package app.mtop2

import app.api.request.PostRequest
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class MerchantIndexRequest : PostRequest<JSONObject>("mtop.global.merchant.newindex.app.index.get.framework") {

    fun addParams3(params: Map<String, String>) {
        val surgeon = `$surgeonFlag`
        // When the companion's ISurgeon is set and supports this id, it receives the request and
        // the map, and the copying loop below does not run.
        if (InstrumentAPI.support(surgeon, "-404133643")) {
            surgeon!!.`surgeon$dispatch`(
                "-404133643", arrayOf<Any>(this, params))
        } else {
            val entries = params.entries
            for (entry in entries) {
                // Null values are skipped.
                entry.value?.let { this.putParam(entry.key, it) }
            }
        }
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
