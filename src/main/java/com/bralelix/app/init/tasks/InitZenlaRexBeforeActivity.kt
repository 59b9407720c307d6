/*
 * Sets up the ZenlaRex web service and the UC core when the application starts. An environment
 * string is chosen from the EnvConfig read in onExcute. If an IZenlaRexService instance is found,
 * an AppConfig is built from device, version and debug data, passed to initZenlaRex, and the
 * AESWVLogin plugin is registered afterwards. UcCoreInitializer.onAppCreated runs in every case
 * once an application is present.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import com.bralelix.app.zenlarex.AESWVLoginPlugin
import com.bralelix.common.config.EnvConfig
import com.bralelix.module.launcher.task.AeTaggedTask
import com.bralelix.service.utils.AndroidUtil
import com.welteria.module.zenlarex.service.IZenlaRexService
import accs.UcCoreInitializer
import app.config5.AppConfig
import app.info.DefaultStrings
import env.EnvProvider
import env.RuntimeManager
import java.util.HashMap
import appconfig.AppConfigHolder
import launch.BaseService as ServiceLocator
import config.ConfigUtils

class InitZenlaRexBeforeActivity : AeTaggedTask(TAG) {

    companion object {
        const val TAG = "ZenlaRexSdkBA"
    }

    private fun doInitWelteRiaZenlaRex(application: Application, envConfig: EnvConfig) {
        // TEST maps to defaultTag, while ONLINE and any other value map to defaultName; a null
        // string becomes empty through orEmpty.
        val env: String = when (envConfig) {
            EnvConfig.ONLINE -> DefaultStrings.defaultName.orEmpty()
            EnvConfig.TEST -> DefaultStrings.defaultTag.orEmpty()
            else -> DefaultStrings.defaultName.orEmpty()
        }

        val winVaneService = ServiceLocator.getServiceInstance(IZenlaRexService::class.java)
        // With no registered ZenlaRex service, config building, init and plugin registration are
        // all skipped. UcCoreInitializer below still runs.
        winVaneService?.let {
            val appMark = ConfigUtils.getDeviceId(application)
            val versionName = AndroidUtil.getVersionName(application)
            // Falls back to false when the holder or its config is missing.
            val debugFlag = AppConfigHolder.getInstance()?.getAppConfig()?.isDebug ?: false
            val publicKey = arrayOf(
                "lISHH2vMqBZuvIUatwd99AjZrtSibbznp6Hz72/zNsHHqLa+Z6/1o/SkskirM0UTwd4zAK8l3H3qRXVpT/RoCQ==",
                "WO4DMOEzZRE0gRDOM0mLf8ZvyG+6g3FgN9f4hx+Upaq6dE2zV0KFcmaJYI8ugBF7mDA2px+PEiZlxjXXH/NxyQ==",
                "csrY9iy9MSYT26ZdvRMAZeIRdfjTCn4v19Ps4nTpuEL416aAZKI/Xs76TVtW99GUuaoFewNpPUKmUrZFCWRgoA=="
            )
            // The same env string is passed as both the first and the seventh argument.
            val openAccount = AppConfig(
                env, "AES", appMark, versionName,
                "com.alibaba.icbu.app.aliexpress.seller.fileprovider",
                "YOUR_AES_SECRET_KEY", env, publicKey, debugFlag
            )
            winVaneService.initZenlaRex(application, openAccount)
            // The plugin is registered on the same service instance, only after initZenlaRex has
            // run.
            winVaneService.registerPlugin("AESWVLogin", AESWVLoginPlugin::class.java)
        }

        UcCoreInitializer.onAppCreated(application)
    }

    override fun onExcute(application: Application?, params: HashMap<String?, Any?>?) {
        // Nothing runs for a null application, not even UcCoreInitializer.
        application?.let {
            val env = RuntimeManager.getProvider(EnvProvider::class.java).envConfig
            doInitWelteRiaZenlaRex(application, env)
        }
    }
}
