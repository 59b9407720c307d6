/*
 * Lets a web page switch the status bar icons between dark and light through the setStyle action.
 * execute reads the JSON params and takes out the scheme. doSetStyle finds the hosting Activity's
 * window and sets the bar appearance through WindowInsetsControllerCompat. An empty reason reports
 * success to the page, and any other reason reports an error.
 */
package com.welteria.module.zenlarex.plugins

import android.content.Context
import android.taobao.windvane.jsbridge.WVApiPlugin
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import android.text.TextUtils
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import menu.ActivityUtils2 as ActivityUtil

class AEStatusBarBridge : WVApiPlugin() {
    companion object {
        private const val SCHEME_DARK = "dark"
        private const val SCHEME_LIGHT = "light"
    }

    /**
     * 执行设置状态栏的操作
     *
     * @param ctx Context
     * @param scheme 目前仅支持dark和light，dark表示黑色字体，light表示白色字体
     * @return 配置失败的原因，返回null表示设置成功
     */
    private fun doSetStyle(ctx: Context, scheme: String?): String? {
        //get Activity
        val activity = ActivityUtil.getActivity(ctx)
        if (activity == null) {
            return "can not get activity"
        }
        val window = activity.window ?: return "cannot get window"
        val decorView = window.decorView
        val insetsController: WindowInsetsControllerCompat = WindowCompat.getInsetsController(window, decorView)

        // A light-appearance status bar draws dark icons, so "dark" maps to true and "light" maps
        // to false. For example, {"scheme":"light"} calls setAppearanceLightStatusBars(false).
        if (TextUtils.equals(SCHEME_DARK, scheme)) {
            insetsController.setAppearanceLightStatusBars(true)
        } else if (TextUtils.equals(SCHEME_LIGHT, scheme)) {
            insetsController.setAppearanceLightStatusBars(false)
        } else {
            // Any other value, including null from missing or unparsable params, changes nothing
            // and is reported back as the reason.
            return "scheme invalid"
        }

        return null
    }

    /**
     * An empty string or text that cannot be parsed gives an empty object rather than an
     * exception, so the scheme reads as null.
     */
    private fun parseParamsToOptions(params: String?): JSONObject {
        return if (params.isNullOrEmpty()) {
            JSONObject()
        } else try {
            JSON.parseObject(params)
        } catch (ignore: Throwable) {
            JSONObject()
        }
    }

    override fun execute(action: String, params: String?, callbackContext: WVCallBackContext?): Boolean {
        // Both the callback and the params must be non-null before any action is handled.
        if (callbackContext != null && params != null) {
            if (action == "setStyle") {
                try {
                    val options = parseParamsToOptions(params)
                    val scheme = options.getString("scheme")

                    // The WebView's context is used to find the Activity whose window gets
                    // restyled.
                    val error = doSetStyle(mWebView.context, scheme)

                    if (error.isNullOrEmpty()) {
                        callbackContext.success()
                    } else {
                        callbackContext.error(WVResult("SetStyle failed, reason: $error"))
                    }
                } catch (ignore: Throwable) {
                }
                // Once the action is setStyle, the method returns true whatever the styling
                // outcome.
                return true
            }
        } else {
            // This path covers a null callback or null params. The error is sent only when a
            // callback exists, and the method still returns false.
            callbackContext?.error(WVResult("SetStyle failed, reason: params is null"))
        }

        return false
    }
}
