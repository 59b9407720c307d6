/*
 * Runs InitGdmRefreshToken's work directly inside this task, passing the same app and params
 * through.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import com.bralelix.module.launcher.task.AeTaggedTask

class InitCombinedTask : AeTaggedTask(TAG) {
    companion object {
        const val TAG = "CombinedTask"
    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        InitGdmRefreshToken().onExcute(app, params)
    }
}
