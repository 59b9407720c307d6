/*
 * Holds per-page data on top of DXUserContext: an optional parent context, the current
 * UltronFloorViewModel node and a mutable string-keyed parameter map; component reads through node
 * and is null when no node is set.
 */
package pagecontext

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.android.pelrito.DXUserContext
import com.taobao.android.ultron.common.model.IDMComponent
import app.floor3.UltronFloorViewModel
import androidx.collection.ArrayMap as ParamMap

open class DxContext @JvmOverloads constructor(@JvmField val parent: DxContext? = null) : DXUserContext() {
    @JvmField
    var node: UltronFloorViewModel? = null
    @JvmField
    var params: ParamMap<String, Any> = ParamMap()
    val component: IDMComponent?
        get() {
            if (InstrumentAPI.support(`$surgeonFlag`, "828419322")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("828419322", arrayOf(this)) as IDMComponent?
            }
            return node?.component
        }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
