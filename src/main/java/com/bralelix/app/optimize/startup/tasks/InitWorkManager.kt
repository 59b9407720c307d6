/*
 * Startup task that initializes WorkManager with a Configuration built from Configuration.Builder
 * defaults. An AtomicBoolean guards the call, so repeated or concurrent runs of the task try to
 * initialize at most once. The companion gives other callers a default configuration through
 * getConfiguration.
 */
package com.bralelix.app.optimize.startup.tasks

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkManager
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.module.launcher.task.AeTaggedTask
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic
import kotlin.jvm.Transient

class InitWorkManager : AeTaggedTask("InitWorkManager") {

    init {
        shouldRunImmediately(true)
    }

    override fun onExcute(application: Application?, params: HashMap<String?, Any?>?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "214497437")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "214497437",
                arrayOf<Any?>(this, application, params)
            )
            return
        }
        // compareAndSet is reached only when application is non-null. A run with null leaves the
        // flag false, so a later run can still initialize.
        if (application != null && sInited.compareAndSet(false, true)) {
            try {
                // WorkManager.initialize throws IllegalStateException if WorkManager is already
                // initialized. That case is printed, and startup goes on.
                WorkManager.initialize(application, defaultConfiguration)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }

    }

    companion object {
        const val TAG = "InitWorkManager"
        private val sInited = AtomicBoolean(false)

        @JvmStatic
        fun getConfiguration(): Configuration {
            if (InstrumentAPI.support(`$surgeonFlag`, "1833912209")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`(
                    "1833912209",
                    arrayOf<Any?>()
                ) as Configuration
            }
            return defaultConfiguration
        }

        /**
         * A getter rather than a stored value: every read runs Configuration.Builder().build()
         * again.
         */
        private val defaultConfiguration: Configuration
            get() {
                if (InstrumentAPI.support(`$surgeonFlag`, "-158710583")) {
                    return `$surgeonFlag`!!.`surgeon$dispatch`(
                        "-158710583",
                        arrayOf<Any>(this)
                    ) as Configuration
                }
                return Configuration.Builder().build()
            }
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
