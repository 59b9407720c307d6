/*
 * Copies an existing StateData and changes only how its hint is presented. In the error state the
 * superclass hint is kept. Otherwise the StringRes2.searchHint resource is formatted with this
 * state's own hint as its argument.
 */
package com.bralelix.seller.product.view.model

import android.content.Context
import com.alibaba.aliexpress.uikit.model.StateData
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import res.StringRes2
import kotlin.jvm.Transient

class SearchStateData constructor(stateData: StateData) : StateData(stateData) {

    override fun getHint(context: Context?): CharSequence? {
        val surgeon = surgeon
        return if (InstrumentAPI.support(surgeon, "1718269695")) {
            surgeon!!.`surgeon$dispatch`("1718269695", arrayOf<Any?>(this, context)) as CharSequence?
        } else if (this.isError) {
            super.getHint(context)
        } else context?.getString(StringRes2.searchHint, this.hint ?: "")
    }

    companion object {

        // Hot-patch hook; when set, calls are redirected to the installed patch
        @Transient private var surgeon: ISurgeon? = null
    }
}
