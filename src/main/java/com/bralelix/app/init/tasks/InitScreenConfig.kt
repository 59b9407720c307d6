/*
 * Startup task, flagged at construction to run immediately. It passes the application and whether
 * the current process is the main one to DeviceTypeBootstrap.initDeviceTypeConditionally.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import com.bralelix.module.launcher.task.AeTaggedTask
import com.bralelix.service.utils.ProcessHelper
import accs.DeviceTypeBootstrap

class InitScreenConfig : AeTaggedTask(InitScreenConfig.TAG) {
    companion object {
        @JvmField
        val TAG = "ScreenConfig"
    }

    init {
        shouldRunImmediately(true)
    }

    public override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        DeviceTypeBootstrap.initDeviceTypeConditionally(
            app,
            ProcessHelper.isMainProcess(app)
        )
    }
}
