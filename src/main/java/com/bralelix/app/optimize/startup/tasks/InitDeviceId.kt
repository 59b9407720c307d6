/*
 * Startup task that hands the application, unchecked and possibly null, to
 * ConfigUtils.initDeviceId.
 */
package com.bralelix.app.optimize.startup.tasks

import android.app.Application
import com.bralelix.module.launcher.task.AeTaggedTask
import y5.ConfigUtils

class InitDeviceId : AeTaggedTask(TAG) {
    companion object {
        const val TAG = "InitDeviceId"
    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        ConfigUtils.initDeviceId(app)
    }
}
