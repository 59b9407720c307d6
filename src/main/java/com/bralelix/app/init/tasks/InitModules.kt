/*
 * Launcher task that starts module setup but hands the work to the default priority thread pool,
 * so onExcute returns before it finishes. The background job gives LaunchEngine a config holding
 * the launch runtime's start time and the EnvProvider enabled flag, then initializes it with the
 * app. PerfTracer times the whole job, and the loaded module list is logged when it ends.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import com.bralelix.module.launcher.monitor.util.PerfTracer
import com.bralelix.module.launcher.task.AeTaggedTask
import com.taobao.android.launcher.common.api.runtime.LaunchRuntimeProvider
import app.threadpool.PriorityThreadPools
import env.EnvProvider
import env.RuntimeManager
import perflog.PerfLogger
import launch.LaunchConfig
import launch.LaunchEngine

class InitModules : AeTaggedTask(TAG) {
    init {
        this.shouldRunImmediately(true)
    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        // A null application skips all of this without any log or error.
        app?.let {
            PriorityThreadPools.getDefaultPool().submit {
                val record = PerfTracer.startRecord("execute allBaseModule")
                val envProvider = RuntimeManager.getProvider(EnvProvider::class.java)
                val launchRuntime = LaunchRuntimeProvider.getInstance().launchRuntime

                LaunchEngine.getInstance().setConfig(
                    LaunchConfig.Builder()
                        .setStartTime(launchRuntime.startTime)
                        .setEnabled(envProvider.isEnabled)
                        .build()
                )
                LaunchEngine.getInstance().init(app)
                PerfTracer.logCost(record)
                PerfLogger.warn("InitModules", "allBaseModule" + LaunchEngine.getInstance().getModules())
            }
        }
    }
    companion object InitModulesCompanion {
        const val TAG = "LoadModules"
    }
}
