/*
 * Startup task whose only work is AccsManager.init().
 */
package com.bralelix.app.optimize.startup.tasks

import android.app.Application
import accs.AccsManager
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.module.launcher.task.AeTaggedTask
import com.taobao.accs.AccsException

class InitAccsAgoo : AeTaggedTask(TAG) {
    @Throws(AccsException::class)
    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        if (InstrumentAPI.support(surgeonFlag, "482323413")) {
            surgeonFlag!!.`surgeon$dispatch`("482323413", arrayOf(this, app, params))
            return
        }
        AccsManager.init()
    }

    companion object {
        const val TAG = "InitAccsAgoo"

        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
