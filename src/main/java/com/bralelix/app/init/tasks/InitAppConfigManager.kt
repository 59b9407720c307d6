/*
 * Configures the uploader when an Application is present: it registers the context, three
 * endpoints at indices 0, 1 and 2, and a config loader built on an environment whose mode comes
 * from EnvProvider. Nothing happens when app is null.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import com.bralelix.module.launcher.task.AeTaggedTask
import com.uploader.export.UploaderGlobal
import app.info.DefaultStrings
import uploadendpoint.UploaderEndpoint
import env.EnvProvider
import env.RuntimeManager
import uploadenv.UploaderConfigLoader
import uploadenv.UploaderEnvironment

class InitAppConfigManager : AeTaggedTask(TAG) {
    companion object {
        const val TAG = "AppConfigManager"
    }

    init {
        shouldRunImmediately(true)
    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        if (app != null) {
            val envProvider = RuntimeManager.getProvider(EnvProvider::class.java)
            // Mode is 1 when the provider is enabled and in debug mode, 2 when it is enabled with
            // logging but not debug, and 0 otherwise; for example, enabled with debug off and
            // logging on gives 2.
            val mode: Int = if (envProvider.isEnabled) {
                if (envProvider.isDebugMode) 1
                else if (envProvider.isLogEnabled) 2 else 0
            } else 0

            UploaderGlobal.g(app.applicationContext)
            // set endpoints
            UploaderGlobal.d(UploaderEndpoint(0, DefaultStrings.defaultName, "upload.host.example", ""))
            UploaderGlobal.d(UploaderEndpoint(1, DefaultStrings.defaultName, "pre-upload.host.example", ""))
            UploaderGlobal.d(UploaderEndpoint(2, DefaultStrings.defaultTag, "pre-upload.host.example", ""))
            val environment = UploaderEnvironment(app.applicationContext)
            environment.setEnvironment(mode)
            UploaderGlobal.c(UploaderConfigLoader(app.applicationContext, environment))
        }
    }
}
