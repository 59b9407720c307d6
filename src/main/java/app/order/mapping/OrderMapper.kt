/*
 * Maps a JSONObject response to an Order. It pairs the UltronDataBuilder's parse result with an
 * Order.Global bound from the parser's dmContext global. Each method defers to the companion's
 * ISurgeon when that dispatcher supports the method's id.
 */
package app.order.mapping

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.android.order.v2.data.model.Order
import app.floor3.UltronData as ParseResult
import app.floor3.UltronDataBuilder
import io.reactivex.functions.Function as Function5

class OrderMapper constructor(
    val parser: UltronDataBuilder,
    val isRefresh: Boolean
) : Function5<JSONObject, Order> {

    override fun apply(data: JSONObject): Order {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "825215178")) {
            return surgeon!!.`surgeon$dispatch`(
                "825215178",
                this,
                data
            ) as Order
        }
        // Only isRefresh clears the shared context here, and no "reload" flag in the data is
        // consulted. The reset has to happen before parseResponse so this parse starts from a
        // cleared context.
        if (this.isRefresh) {
            this.parser.dmContext.reset()
        }
        val vo: ParseResult = this.parser.parseResponse(data)
        // This is typed non-null and read after parsing, so parseGlobal always receives an object
        // from the context.
        val global: JSONObject = this.parser.dmContext.global
        val vo1: com.bralelix.seller.android.order.v2.data.model.Order.Global? =
            this.parseGlobal(global)
        return Order(vo, vo1)
    }

    fun parseGlobal(json: JSONObject): com.bralelix.seller.android.order.v2.data.model.Order.Global? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1178053117")) {
            return surgeon!!.`surgeon$dispatch`(
                "1178053117",
                this,
                json
            ) as com.bralelix.seller.android.order.v2.data.model.Order.Global?
        }
        // Serialises the global and binds it onto Order.Global. A binding failure is printed and
        // turned into a null Global, so the Order is still built.
        return try {
            JSON.parseObject(
                json.toJSONString(),
                com.bralelix.seller.android.order.v2.data.model.Order.Global::class.java
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
