/*
 * Startup task that initializes the foreground/background manager from the accs utilities with the
 * running Application.
 */
package com.bralelix.app.optimize.startup.tasks

import android.app.Application
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.module.launcher.task.AeTaggedTask
import com.taobao.accs.utl.ForeBackManager

class InitAgooForeBackManager : AeTaggedTask(TAG) {

    override fun onExcute(application: Application?, params: HashMap<String?, Any?>?) {
        if (InstrumentAPI.support(surgeonFlag, "1812408821")) {
            surgeonFlag!!.`surgeon$dispatch`("1812408821", arrayOf(this, application, params))
            return
        }
        // With a null application the task returns quietly and the manager stays uninitialized,
        // because initialize needs a non-null Application.
        application ?: return
        ForeBackManager.getManager().initialize(application)
    }

    companion object {
        const val TAG = "InitAgooForeBackManager"

        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
