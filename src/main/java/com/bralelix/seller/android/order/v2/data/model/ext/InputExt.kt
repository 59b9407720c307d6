/*
 * Open base for input fields that supplies a hint, a max length and an input value for subclasses
 * to override.
 */
package com.bralelix.seller.android.order.v2.data.model.ext

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

open class InputExt {
    @JvmField
    var placeholder: String? = null

    /**
     * The Int.MAX_VALUE default means no limit unless the data supplies one.
     */
    @JvmField
    var maxLength: Int = Int.MAX_VALUE

    open fun getMaxLength(): Int {
        // Each getter routes to the hook's dispatch when it supports that getter's id.
        if (InstrumentAPI.support(surgeonFlag, "-1714775575")) {
            return surgeonFlag!!.`surgeon$dispatch`("-1714775575", arrayOf(this)) as Int
        }
        return maxLength
    }

    /**
     * The base keeps no input text and returns empty; MemoExt overrides this with its memo.
     */
    open fun getInput(): String {
        if (InstrumentAPI.support(surgeonFlag, "996662858")) {
            return surgeonFlag!!.`surgeon$dispatch`("996662858", arrayOf(this)) as String
        }
        return ""
    }

    open fun getHint(): String {
        if (InstrumentAPI.support(surgeonFlag, "-339206531")) {
            return surgeonFlag!!.`surgeon$dispatch`("-339206531", arrayOf(this)) as String
        }
        // A null placeholder becomes an empty hint, so callers never receive null.
        return placeholder ?: ""
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
