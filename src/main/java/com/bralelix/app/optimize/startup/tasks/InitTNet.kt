/*
 * Startup task, flagged to run immediately, that gets the SpdyAgent instance for the application
 * with SPDY3 and NONE_SESSION. The result is not kept, so the call serves only to create that
 * instance early.
 */
package com.bralelix.app.optimize.startup.tasks

import android.app.Application
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.module.launcher.task.AeTaggedTask
import org.android.spdy.SpdyAgent
import org.android.spdy.SpdySessionKind
import org.android.spdy.SpdyVersion
import java.util.HashMap
import kotlin.jvm.Transient

class InitTNet : AeTaggedTask("InitTNet") {

    init {
        shouldRunImmediately(true)
    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        // If the dispatch is taken, SpdyAgent is not touched.
        if (InstrumentAPI.support(`$surgeonFlag`, "1206616356")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "1206616356",
                arrayOf<Any?>(this, app, params)
            )
            return
        }
        // app may be null here; it is passed on without a check.
        SpdyAgent.getInstance(app, SpdyVersion.SPDY3, SpdySessionKind.NONE_SESSION)
    }

    companion object {
        const val TAG = "InitTNet"
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
