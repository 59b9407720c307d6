/*
 * Launcher task registered under the tag PelritoInitHelper. Unlike most of its sibling tasks, it
 * does not ask to run immediately.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import com.bralelix.module.launcher.task.AeTaggedTask
import env.EnvProvider
import env.RuntimeManager

class InitPelrito : AeTaggedTask(TAG) {

    override fun onExcute(app: Application?, param: HashMap<String?, Any?>?) {
        val envProvider = RuntimeManager.getProvider(EnvProvider::class.java)
    }

    companion object InitPelritoCompanion {
        const val TAG: String = "PelritoInitHelper"
    }
}
