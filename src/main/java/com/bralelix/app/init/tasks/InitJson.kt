/*
 * Launcher task tagged JsonUtil that asks to run immediately and calls JsonUtils.init, using
 * neither the application nor the params.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import app.json.JsonUtils
import com.bralelix.module.launcher.task.AeTaggedTask

class InitJson : AeTaggedTask(TAG) {
    init {
        this.shouldRunImmediately(true)
    }

    override fun onExcute(application: Application?, params: HashMap<String?, Any?>?) {
        JsonUtils.init()
    }

    companion object InitJsonCompanion {
        const val TAG = "JsonUtil"
    }
}
