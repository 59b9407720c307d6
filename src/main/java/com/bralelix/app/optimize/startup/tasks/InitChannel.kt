/*
 * Startup task that asks UserAgent for the channel and then for the user agent string.
 */
package com.bralelix.app.optimize.startup.tasks

import android.app.Application
import app.info.UserAgent
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.module.launcher.task.AeTaggedTask

class InitChannel : AeTaggedTask(TAG) {
    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        if (InstrumentAPI.support(surgeonFlag, "2043873238")) {
            surgeonFlag!!.`surgeon$dispatch`("2043873238", arrayOf(this, app, params))
            return
        }
        // Both return values are dropped, so the task's only effect is whatever these calls do
        // inside UserAgent.
        UserAgent.getChannel()
        UserAgent.getUserAgent()
    }

    companion object {
        const val TAG = "InitChannel"

        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
