/*
 * Startup task that initializes TLog from remote config, passing whether the environment provider
 * reports enabled. The lambda it hands over turns the log adapter on.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import app.log5.TLogAdapter
import app.tlog.TLogConfigController
import com.bralelix.module.launcher.task.AeTaggedTask
import env.EnvProvider
import env.RuntimeManager
import java.util.HashMap

class InitTLog : AeTaggedTask(TAG) {

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        TLogConfigController.initWithRemoteConfig(app, RuntimeManager.getProvider(EnvProvider::class.java).isEnabled()) {
            TLogAdapter.setEnabled(true)
        }
    }


    companion object {
        const val TAG = "TLog"
    }
}
