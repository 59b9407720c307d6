/*
 * A toast message built from a string resource and format arguments. With a context, msgId's
 * placeholders are filled from formatArgs in order; without one, the superclass supplies the text.
 */
package com.bralelix.seller.product.view.model

import android.content.Context
import androidx.annotation.StringRes
import app.event.consume.ToastMessage
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import kotlin.jvm.JvmField
import kotlin.jvm.Transient

/**
 * Supplying fewer formatArgs than the resource has placeholders makes getString throw; extra
 * arguments are ignored.
 */
class InfoEvent(@StringRes msgId: Int, vararg @JvmField val formatArgs: Any) : ToastMessage(msgId) {

    override fun getMessage(context: Context?): String {
        val surgeon = surgeon
        return if (InstrumentAPI.support(surgeon, "286982190")) {
            surgeon!!.`surgeon$dispatch`("286982190", arrayOf<Any?>(this, context)) as String
        } else if (context == null) {
            // Without a context the formatArgs are never applied.
            super.getMessage(null)
        } else context.getString(msgId, *formatArgs)
    }

    companion object {

        // Hot-patch hook; when set, calls are redirected to the installed patch
        @Transient private var surgeon: ISurgeon? = null
    }
}
