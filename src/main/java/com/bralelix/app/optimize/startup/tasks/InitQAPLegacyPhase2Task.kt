/*
 * Startup task that initializes RouterCore and then QAP with the application.
 */
package com.bralelix.app.optimize.startup.tasks

import android.app.Application
import com.bralelix.module.launcher.task.AeTaggedTask
import app.router.RouterCore
import com.taobao.qianniu.qap.QAP

class InitQAPLegacyPhase2Task: AeTaggedTask(TAG) {
    companion object {
        const val TAG = "InitQAPLegacyPhase2Task"
    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        // Both inits are skipped when app is null, and RouterCore is always set up before QAP.
        app?.let {
            RouterCore.init(it)
            QAP.init(it)
        }
    }
}
