/*
 * Writes an error-level perf log under InitCountryManagerStage1Opt's tag when CountryManager
 * reports that its init is complete.
 */
package com.bralelix.app.optimize.startup.tasks

import com.bralelix.framework.manager.CountryManager
import perflog.PerfLogger

class CountryLocalGetLogger : CountryManager.CountryInitCallback {
    override fun onComplete() {
        PerfLogger.error(InitCountryManagerStage1Opt.TAG, "CountryManager, initStage1Sync, onLocalGet")
    }

}
