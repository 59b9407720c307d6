/*
 * Startup task that hands the application and params to the adapter library's own InitAVFS
 * initializer.
 */
package com.bralelix.app.optimize.startup.tasks

import android.app.Application
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.module.launcher.task.AeTaggedTask

class InitAVFS : AeTaggedTask(TAG){

    init {
        // Set at construction. InitBasis also creates this task and calls run on it directly.
        shouldRunImmediately(false)
    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        if (InstrumentAPI.support(surgeonFlag, "1891314731")) {
            surgeonFlag!!.`surgeon$dispatch`("1891314731", arrayOf(this, app, params))
            return
        }
        // Fully qualified because this class shares the adapter class's simple name.
        com.taobao.alivfsadapter.InitAVFS().init(app, params)
    }

    companion object {
        const val TAG = "InitAVFS"

        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
