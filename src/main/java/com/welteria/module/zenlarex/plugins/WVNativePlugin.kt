/*
 * Gives web pages two navigation actions: "nativeBack" closes the hosting Activity, and
 * "openWindow" routes a URL through Nav. Both use the WebView's context, which must be an Activity
 * for closing to work. The result is reported through the optional callback, and unknown actions
 * return false.
 */
package com.welteria.module.zenlarex.plugins

import android.app.Activity
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.bralelix.service.nav.Nav
import com.welteria.module.zenlarex.service.ZenlaRexPlugin

class WVNativePlugin : ZenlaRexPlugin() {
    override fun execute(action: String?, params: String?, callback: WVCallBackContext?): Boolean {
        when (action) {
            "nativeBack" -> {
                closeWebViewActivity(callback)
                return true
            }

            "openWindow" -> {
                openActivity(params, callback)
                return true
            }

            else -> return false
        }
    }

    private fun closeWebViewActivity(callback: WVCallBackContext?) {
        // Finishing happens only when the WebView's context is an Activity. Any other context is
        // reported as an error.
        if (mWebView.context is Activity) {
            (mWebView.context as Activity).finish()
            if (callback != null) {
                callback.success()
            }
        } else if (callback != null) {
            callback.error()
        }
    }

    private fun openActivity(params: String?, callback: WVCallBackContext?) {
        // Null or empty params are rejected before parsing.
        if (TextUtils.isEmpty(params)) {
            if (callback != null) {
                callback.error()
            }
            return
        }
        val paramsContent = JSON.parseObject(params)
        // A null parse result returns here without answering the callback.
        if (paramsContent == null) {
            return
        }
        if (paramsContent.containsKey("url")) {
            Nav.from(mWebView.context).navigate(paramsContent.getString("url"))
            // Navigation starts first, and the current Activity is finished afterward only when
            // popBeforeOpen is true. A missing popBeforeOpen key reads as false.
            if (paramsContent.getBooleanValue("popBeforeOpen")) {
                (mWebView.context as? Activity)?.finish()
            }
            if (callback != null) {
                callback.success()
            }
        } else {
            // Params without a "url" key cause an error callback, and no navigation happens.
            if (callback != null) {
                callback.error()
            }
        }
    }
}
