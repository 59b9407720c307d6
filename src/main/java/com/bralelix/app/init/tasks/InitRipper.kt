/*
 * Startup task that gives the LaunchEngine singleton the application and a RipperErrorLogger error
 * callback, then initialises ModuleRegistry.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import com.bralelix.module.launcher.task.AeTaggedTask
import app.module.ModuleRegistry
import app.whitelist.RipperErrorLogger
import launch.LaunchEngine

/**
 * 初始化Ripper的LaunchEngine单例
 */
class InitRipper : AeTaggedTask("RipperSingleton") {
    companion object {
        @JvmField
        val TAG = "RipperSingleton"
    }

    public override fun onExcute(app: Application?, params: HashMap<String?, Any?>?){
        // The engine receives its application and error callback before ModuleRegistry.initialize
        // runs. app is passed through without a null check.
        LaunchEngine.getInstance().setApplication(app)
        LaunchEngine.getInstance().setErrorCallback(RipperErrorLogger())

        // 初始化 Ripper Module 系统
        ModuleRegistry.initialize(app)
    }
}
