/*
 * Startup task that initializes CountryManager synchronously, timing the call with PerfTracer and
 * passing a CountryLocalGetLogger as the completion callback.
 */
package com.bralelix.app.optimize.startup.tasks

import android.app.Application
import com.bralelix.framework.manager.CountryManager
import com.bralelix.module.launcher.monitor.util.PerfTracer
import com.bralelix.module.launcher.task.AeTaggedTask

class InitCountryManagerStage1Opt : AeTaggedTask(TAG) {
    companion object {
        /**
         * CountryLocalGetLogger also logs under this tag.
         */
        const val TAG = "InitCountryManagerStage1Opt"
    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        // The record opens just before init and is closed right after, so the logged cost covers
        // only the CountryManager init call.
        val record = PerfTracer.startRecord("CountryManager initStage1Sync")
        CountryManager.getInstance().init(app, CountryLocalGetLogger())
        PerfTracer.logCost(record)
    }
}
