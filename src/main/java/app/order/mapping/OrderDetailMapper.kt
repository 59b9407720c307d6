/*
 * Maps a JSONObject response to an OrderDetail. The UltronDataBuilder parses the response, and
 * then the global section of its dmContext is converted into OrderDetail.Global. The parser's
 * context persists across calls, so it is cleared first on a refresh or when the response asks to
 * reload. Each method defers to the companion's ISurgeon when that dispatcher supports the
 * method's id.
 */
package app.order.mapping

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.android.order.v2.data.model.OrderDetail
import app.floor3.UltronData as ParseResult
import app.floor3.UltronDataBuilder
import io.reactivex.functions.Function as Function5

class OrderDetailMapper constructor(
    val parser: UltronDataBuilder,
    val isRefresh: Boolean
) : Function5<JSONObject, OrderDetail> {

    override fun apply(data: JSONObject): OrderDetail {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1144436330")) {
            return surgeon!!.`surgeon$dispatch`(
                "1144436330",
                this,
                data
            ) as OrderDetail
        }
        // getBooleanValue gives false when "reload" is absent, so only an explicit true or
        // isRefresh clears the context. The reset must come before parseResponse to affect this
        // parse.
        if (this.isRefresh || data.getBooleanValue("reload")) {
            this.parser.dmContext.reset()
        }
        val parseResponse: ParseResult = this.parser.parseResponse(data)
        // This is read after parsing, so it is whatever global the shared context holds once this
        // response has been parsed.
        val dmContext: JSONObject? = this.parser.dmContext.global
        return OrderDetail(parseResponse, this.parseGlobal(dmContext))
    }

    fun parseGlobal(json: JSONObject?): OrderDetail.Global? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-319774947")) {
            return surgeon!!.`surgeon$dispatch`(
                "-319774947",
                this,
                json
            ) as OrderDetail.Global?
        }
        // A missing global gives a null Global rather than an error.
        if (json == null) {
            return null
        }
        var result: OrderDetail.Global? = null
        try {
            // Round-trips through a JSON string to bind the fields onto OrderDetail.Global. Any
            // failure is printed, and null is returned.
            result = JSON.parseObject(
                json.toJSONString(),
                OrderDetail.Global::class.java
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return result
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
