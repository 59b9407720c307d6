/*
 * Startup task, flagged to run immediately, that hands the application to
 * SecurityInitializer.initSecurityGuardManager on the calling thread. With a null application
 * nothing is initialized.
 */
package com.bralelix.app.optimize.startup.tasks

import android.app.Application
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.module.launcher.task.AeTaggedTask
import accs.SecurityInitializer
import java.util.HashMap
import kotlin.jvm.Transient

class SecurityManager : AeTaggedTask("SecurityManager") {

    init {
        shouldRunImmediately(true)
    }

    override fun onExcute(application: Application?, params: HashMap<String?, Any?>?) {
        // If the dispatch is taken, initSecurityGuardManager is not called for this run.
        if (InstrumentAPI.support(`$surgeonFlag`, "824336284")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "824336284",
                arrayOf<Any?>(this, application, params)
            )
            return
        }
        application?.let {
            SecurityInitializer.initSecurityGuardManager(it)
        }
    }

    companion object {
        const val TAG = "SecurityManager"
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
