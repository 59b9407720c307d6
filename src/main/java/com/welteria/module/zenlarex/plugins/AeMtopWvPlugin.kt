package com.welteria.module.zenlarex.plugins

import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVPluginManager
import app.mocktime.BridgeResult
import app.mocktime.MtopBridge
import com.welteria.module.zenlarex.service.ZenlaRexPlugin

/**
 * Sends a page's gateway request ("send", the API, version and parameters as [MtopBridge] reads
 * them) through the app's gateway client; the answer goes back to the page.
 */
class AeMtopWvPlugin : ZenlaRexPlugin() {
    private val bridge = MtopBridge(this)

    override fun execute(action: String?, params: String?, callback: WVCallBackContext?): Boolean {
        if (action != "send") return false
        bridge.sendRequest(callback, params)
        return true
    }

    fun getUserAgent(): String? = mWebView?.settings?.userAgentString

    fun wvCallback(result: BridgeResult) {
        val callback = result.callback ?: return
        if (result.isApiSuccess) callback.success(result.toString()) else callback.error(result.toString())
    }

    companion object {
        const val NAME = "AeMtopWv"

        @JvmStatic
        fun register() {
            WVPluginManager.registerPlugin(NAME, AeMtopWvPlugin::class.java, true)
        }
    }
}
