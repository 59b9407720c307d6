/*
 * Startup task that runs the country A/B test setup and logs how long it took, in milliseconds on
 * the monotonic elapsedRealtime clock.
 */
package com.bralelix.app.optimize.startup.tasks

import android.app.Application
import android.os.SystemClock
import app.abtest2.ABTestHelper
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.module.launcher.task.AeTaggedTask
import perflog.PerfLogger

class InitABTest : AeTaggedTask(TAG) {

    companion object {
        const val TAG = "InitABTest"

        @Transient
        private var surgeonFlag: ISurgeon? = null
    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        if (InstrumentAPI.support(surgeonFlag, "-1270629830")) {
            surgeonFlag!!.`surgeon$dispatch`("-1270629830", arrayOf(this, app, params))
            return
        }
        // For example, a start of 5000 and an end of 5012 logs "initialize, cost: 12", at warn
        // level.
        val time = SystemClock.elapsedRealtime()
        ABTestHelper.initCountryTest()
        PerfLogger.warn(TAG, "initialize, cost: ${SystemClock.elapsedRealtime() - time}")
    }
}
