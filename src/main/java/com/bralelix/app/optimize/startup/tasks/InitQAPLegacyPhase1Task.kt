/*
 * Startup task that registers EnvironmentProviderFactory with AppInfo2 and installs an
 * ActivityTracker as the global activity stack.
 */
package com.bralelix.app.optimize.startup.tasks

import android.app.Application
import com.bralelix.module.launcher.task.AeTaggedTask
import app.runtime.global.AppGlobals
import mp.AppInfo2

class InitQAPLegacyPhase1Task: AeTaggedTask(TAG) {
    companion object {
        const val TAG = "InitQAPLegacyPhase1Task"
    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        AppInfo2.setEnvironmentProviderFactory(EnvironmentProviderFactory())
        // ActivityTracker keeps no activities, so the global stack always reports an empty list.
        AppGlobals.setActivityStack(ActivityTracker())
    }
}
