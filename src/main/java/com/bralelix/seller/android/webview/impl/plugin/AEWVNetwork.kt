/*
 * Answers the net bridge action with the device's connection state. getNetworkStatus asks
 * NetworkHelper for the network type and replies through the callback with a JSON object. Its
 * online field holds false when no type is reported, otherwise the type string.
 */
package com.bralelix.seller.android.webview.impl.plugin

import android.taobao.windvane.jsbridge.WVApiPlugin
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import android.text.TextUtils
import platform.app.network.util.NetworkHelper
import org.json.JSONObject

/**
 * 1.提供网络状态查询接口
 */
class AEWVNetwork : WVApiPlugin() {
    override fun execute(
        action: String,
        params: String,
        callback: WVCallBackContext
    ): Boolean {
        // Other actions return false and never touch the callback.
        return when (action) {
            "net" -> {
                getNetworkStatus(callback)
                true
            }
            else -> false
        }
    }

    private fun getNetworkStatus(callbackContext: WVCallBackContext) {
        val status = NetworkHelper.getNetworkType(mContext)

        // Boolean false when there is no network, otherwise the network type
        val online: Any = if (TextUtils.isEmpty(status)) {
            false
        } else {
            status
        }

        val wvResult = WVResult()
        val info = JSONObject()
        info.put("online", online)
        wvResult.setData(info)
        callbackContext.success(wvResult)
    }

}
