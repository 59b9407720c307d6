/*
 * Launcher task that runs immediately and configures LogConfig from the runtime's BaseProvider.
 * Debug output follows the app config's isDebug flag and the level is set to 1, and then apply is
 * called.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import com.bralelix.module.launcher.task.AeTaggedTask
import env.BaseProvider
import env.RuntimeManager
import app.log5.LogConfig

class InitLogger : AeTaggedTask(TAG) {

    init {
        this.shouldRunImmediately(true)
    }

    override fun onExcute(application: Application?, params: HashMap<String?, Any?>?) {
        val baseProvider =
        RuntimeManager.getProvider(BaseProvider::class.java)
        LogConfig.setDebugEnabled(baseProvider.appConfig.isDebug)
        LogConfig.setLevel(1)
        LogConfig.apply()
    }

    companion object InitLoggerCompanion {
        const val TAG = "LoggerBuilder"
    }
}
