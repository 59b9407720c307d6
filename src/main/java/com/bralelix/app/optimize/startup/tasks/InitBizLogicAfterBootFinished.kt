/*
 * Startup task that only writes a debug performance log saying whether the application has any
 * activities at the time it runs.
 */
package com.bralelix.app.optimize.startup.tasks

import android.app.Application
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.module.launcher.task.AeTaggedTask
import com.bralelix.service.app.BaseApplication
import perflog.PerfLogger

class InitBizLogicAfterBootFinished : AeTaggedTask(TAG) {
    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        if (InstrumentAPI.support(surgeonFlag, "-901599004")) {
            surgeonFlag!!.`surgeon$dispatch`("-901599004", arrayOf(this, app, params))
            return
        }
        // hasActivities is read once, when the task runs, and fills the %s placeholder; for
        // example, "hasUiOpened: false" when no activity exists yet.
        PerfLogger.debug(TAG, "hasUiOpened: %s", BaseApplication.hasActivities())
    }

    companion object {
        const val TAG = "InitBizLogicAfterBootFinished"

        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
