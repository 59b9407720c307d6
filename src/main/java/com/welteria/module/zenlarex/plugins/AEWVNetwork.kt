/*
 * Answers the "net" action with the device's current network type, obtained from AndroidUtil. The
 * result carries a single "online" field. Every other action returns false, so other plugins can
 * handle it.
 */
package com.welteria.module.zenlarex.plugins

import android.taobao.windvane.jsbridge.WVApiPlugin
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import android.text.TextUtils
import com.bralelix.service.utils.AndroidUtil
import org.json.JSONObject

class AEWVNetwork : WVApiPlugin() {
    override fun execute(action: String, params: String, callback: WVCallBackContext): Boolean {
        if (action == "net") {
            getNetworkStatus(callback)
            return true
        }
        return false
    }

    private fun getNetworkStatus(callback: WVCallBackContext) {
        val networkStatus = AndroidUtil.getNetworkType(
            mContext
        )
        val wvResult = WVResult()
        val jsonObject = JSONObject()
        jsonObject.put(
            "online",
            if (TextUtils.isEmpty(networkStatus)) false else networkStatus
        )
        wvResult.setData(jsonObject)
        callback.success(wvResult)
    }
}
