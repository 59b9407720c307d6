/*
 * Launcher task tagged MotuCrashReporter that passes the application and true to
 * MotuCrashReportHelper.init. Unlike most tasks here, it does not ask to run immediately.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import com.bralelix.module.launcher.task.AeTaggedTask
import app.crash.MotuCrashReportHelper

class InitMotuCrashReporter : AeTaggedTask(TAG) {

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        MotuCrashReportHelper.init(app, true)
    }

    companion object InitMotuCrashReporterCompanion {
        const val TAG = "MotuCrashReporter"
    }
}
