/*
 * Input model whose input value is its memo text, with hint and max length taken from InputExt.
 */
package com.bralelix.seller.android.order.v2.data.model.ext

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class MemoExt : InputExt() {
    @JvmField
    var memo: String? = null

    override fun getInput(): String {
        if (InstrumentAPI.support(surgeonFlag, "-429671052")) {
            return surgeonFlag!!.`surgeon$dispatch`("-429671052", arrayOf(this)) as String
        }
        // A null memo reads as empty, so getInput never returns null.
        return memo ?: ""
    }

    /**
     * Separate from InputExt's private surgeonFlag, so this override checks its own hook.
     */
    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
