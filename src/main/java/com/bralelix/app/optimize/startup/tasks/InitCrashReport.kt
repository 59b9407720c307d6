/*
 * Startup task that sets up crash reporting by passing the application and true to
 * MotuCrashReportHelper.init.
 */
package com.bralelix.app.optimize.startup.tasks

import android.app.Application
import app.crash.MotuCrashReportHelper
import com.bralelix.module.launcher.task.AeTaggedTask

class InitCrashReport : AeTaggedTask(TAG) {
    companion object {
        const val TAG = "InitCrashReport"

    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        // The application goes through without a null check.
        MotuCrashReportHelper.init(app, true)
    }
}
