/*
 * Startup task that configures the shared LaunchEngine and then initializes it with the
 * application. It takes the launch start time from LaunchRuntimeProvider and the debug flag from
 * the EnvProvider, and builds a LaunchConfig from them. It registers one module class by name,
 * calls init, and logs the base modules. The config and the module class are both set before init,
 * so the engine has them when it starts.
 */
package com.bralelix.app.optimize.startup.tasks

import android.app.Application
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.module.launcher.task.AeTaggedTask
import com.taobao.android.launcher.common.api.runtime.ILaunchRuntime
import com.taobao.android.launcher.common.api.runtime.LaunchRuntimeProvider
import env.EnvProvider
import env.RuntimeManager
import launch.LaunchConfig
import launch.LaunchEngine
import perflog.PerfLogger
import java.util.HashMap
import kotlin.jvm.Transient

class InitRipperModule : AeTaggedTask("InitRipperModule") {

    init {
        // Set in the constructor, so the flag is already in place whenever the task is run.
        shouldRunImmediately(true)
    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        // When InstrumentAPI.support accepts the flag for this key, the call goes to
        // surgeon$dispatch with the task and its arguments, and the body below is skipped.
        if (InstrumentAPI.support(`$surgeonFlag`, "1643938973")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "1643938973",
                arrayOf<Any?>(this, app, params)
            )
            return
        }
        val envProvider = RuntimeManager.getProvider(EnvProvider::class.java)
        val launchRuntime: ILaunchRuntime = LaunchRuntimeProvider.getInstance().launchRuntime
        LaunchEngine.getInstance()
            .setConfig(
                LaunchConfig.Builder().setStartTime(launchRuntime.startTime).setDebug(envProvider.isDebugMode()).build()
            )
        LaunchEngine.getInstance()
            .addModuleClass("com.bralelix.module.weex.init.WeexConfigModule")
        LaunchEngine.getInstance().init(app)
        PerfLogger.warn(
            "InitRipperModule",
            "allBaseModule" + LaunchEngine.getInstance().getAllBaseModules()
        )
    }

    companion object {
        const val TAG = "InitRipperModule"
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
