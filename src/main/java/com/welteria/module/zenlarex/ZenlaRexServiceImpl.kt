/*
 * Exposes the SDK service interface by forwarding each call to shared singletons and keeps no
 * state of its own. Readiness checks, startup and init-parameter creation go to
 * ZenlaRexSdkManager, plugin registration and removal go to WVPluginManager, and dynamic bridge
 * setup goes to JsBridgeRegistry. Because init is empty, SDK startup happens only when
 * initZenlaRex is called.
 */
package com.welteria.module.zenlarex

import android.app.Application
import android.content.Context
import android.taobao.windvane.jsbridge.WVPluginManager
import app.config5.AppConfig
import app.zenlarex.bridge.JsBridgeRegistry
import app.zenlarex.bridge.ZenlaRexSdkManager
import com.welteria.module.zenlarex.service.IZenlaRexService
import com.welteria.module.zenlarex.service.ZenlaRexPlugin
import wvparams.UcInitParams
import kotlin.DeprecationLevel
import kotlin.ReplaceWith

class ZenlaRexServiceImpl : IZenlaRexService() {

    /**
     * Intentionally empty, so calling it starts nothing.
     */
    override fun init(application: Application?) {}

    override fun isUcInstalled(): Boolean {
        return ZenlaRexSdkManager.isUcSoAvailable
    }

    override fun initZenlaRex(application: Application, config: AppConfig) {
        ZenlaRexSdkManager.init2(application, config)
    }

    override fun registerPlugin(name: String, cls: Class<out ZenlaRexPlugin?>) {
        WVPluginManager.registerPlugin(name, cls)
    }

    override fun unRegisterPlugin(name: String) {
        WVPluginManager.unregisterPlugin(name)
    }

    @Deprecated(
        message = "the appKey not used",
        ReplaceWith("getUcInitParams(context)"),
        level = DeprecationLevel.WARNING
    )
    /**
     * The appKey argument is ignored, and the parameters are built from the context alone.
     */
    override fun getUcInitParams(context: Context, appKey: String?): UcInitParams? {
        return ZenlaRexSdkManager.createSdkConfig(context)
    }


    override fun registerDynamicJSBridge(context: Context) {
        JsBridgeRegistry.init(context)
    }
}
