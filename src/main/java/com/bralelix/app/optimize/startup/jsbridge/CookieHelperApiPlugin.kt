/*
 * Handles JavaScript bridge calls by looking up the requested action in a fixed table of handlers
 * and passing the raw params and callback to the match. Only the action "refresh" is mapped, to a
 * CookieSyncHandler, so every other action is declined.
 */
package com.bralelix.app.optimize.startup.jsbridge

import android.taobao.windvane.jsbridge.WVApiPlugin
import android.taobao.windvane.jsbridge.WVCallBackContext
import bridge.CookieSyncHandler
import bridge.JsApiHandler
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class CookieHelperApiPlugin : WVApiPlugin() {

    /**
     * Built once per plugin instance, and keys must match the action string exactly.
     */
    private val mHandlers: HashMap<String, JsApiHandler> =
        HashMap<String, JsApiHandler>().apply {
            put("refresh", CookieSyncHandler())
        }

    override fun execute(action: String?, params: String?, callback: WVCallBackContext): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "-1576293589")) {
            return surgeonFlag!!.`surgeon$dispatch`("-1576293589", arrayOf(this, action, params, callback))
                    as Boolean
        }
        // A null or unknown action returns false; otherwise the handler's own result is returned
        // to the bridge.
        return mHandlers[action]?.handle(params, callback) ?: false
    }

    companion object {
        const val NAME = "CookieHelper"

        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
