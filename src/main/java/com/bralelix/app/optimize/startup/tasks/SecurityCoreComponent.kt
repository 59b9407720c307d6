/*
 * Startup task that moves security setup off the calling thread. onExcute submits init to the
 * default PriorityThreadPools pool at HEAD priority and returns. init sets up the Umid component
 * first. It then stops if NetworkInitializer reports it is initialized, and otherwise initializes
 * the middle tier.
 */
package com.bralelix.app.optimize.startup.tasks

import android.app.Application
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.module.launcher.task.AeTaggedTask
import accs.NetworkInitializer
import accs.SecurityInitializer
import app.threadpool.PriorityThreadPool.PriorityLevel
import app.threadpool.PriorityThreadPools
import perflog.PerfLogger
import java.util.HashMap
import kotlin.jvm.Transient

class SecurityCoreComponent : AeTaggedTask("SecurityCoreComponent") {

    init {
        shouldRunImmediately(true)
    }

    private fun init(application: Application?) {
        // Taking this dispatch skips both the Umid and middle-tier steps for this run.
        if (InstrumentAPI.support(`$surgeonFlag`, "-498031709")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "-498031709",
                arrayOf<Any?>(this, application)
            )
            return
        }
        if (application != null) SecurityInitializer.initUmidComponent(application)
        // This check comes after the Umid step, so that step runs even when this returns early.
        // The early return is logged at error level.
        if (NetworkInitializer.isInitialized()) {
            PerfLogger.error(
                "SecurityCoreComponent",
                "GundamInit.willInitMtopNow true, return"
            )
            return
        }
        if (application != null) {
            SecurityInitializer.initMiddleTier(application)
        }
    }

    override fun onExcute(application: Application?, params: HashMap<String?, Any?>?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1020700725")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "-1020700725",
                arrayOf<Any?>(this, application, params)
            )
            return
        }
        // The callback is null, so nothing is notified when init finishes. onExcute returns before
        // the work runs.
        PriorityThreadPools.getDefaultPool()
            .submitWithCallback(
                { init(application) },
                null,
                PriorityLevel.HEAD
            )
    }

    companion object {
        const val TAG = "SecurityCoreComponent"
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
