/*
 * Starts image-load metrics with the app, the debug flag from BaseProvider's app config, the
 * default name and the user-agent channel, all read at the moment the task runs.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import app.info.DefaultStrings
import app.info.UserAgent
import com.bralelix.module.launcher.task.AeTaggedTask
import env.BaseProvider
import env.RuntimeManager
import app.imageload.metrics.ImageLoadMetrics

class InitAppMonitor : AeTaggedTask(TAG) {
    companion object {
        const val TAG = "AppMonitor"
    }

    init {
        shouldRunImmediately(true)
    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        ImageLoadMetrics.init(app, RuntimeManager.getProvider(BaseProvider::class.java).appConfig.isDebug, DefaultStrings.defaultName, UserAgent.getChannel())
    }
}
