package com.bralelix.shell.appstart.initImpl

import android.app.Application
import app.preference.PreferenceManager2
import com.bralelix.module.launcher.task.AeTaggedTask

/**
 * Debug runs only (the launcher's debug stage): readies the "DebugSetting" store, whose switches
 * the web navigator and the user config read.
 */
class InitDebugSetting : AeTaggedTask(TAG) {
    companion object {
        const val TAG = "InitDebugSetting"
    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        PreferenceManager2.getInstance("DebugSetting").init(app)
    }
}
