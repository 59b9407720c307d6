/*
 * Handles the "openBrowser" action by parsing a URL from the JSON params and opening it with an
 * ACTION_VIEW intent. All other actions return false.
 */
package com.welteria.module.zenlarex.plugins

import android.content.Intent
import android.net.Uri
import android.taobao.windvane.jsbridge.WVCallBackContext
import com.alibaba.fastjson.JSON
import com.welteria.module.zenlarex.service.ZenlaRexPlugin

class WVBasePlugin : ZenlaRexPlugin() {
    override fun execute(action: String?, params: String?, callback: WVCallBackContext?): Boolean {
        when (action) {
            "openBrowser" -> {
                openBrowser(params)
                // Returns true even though the callback is never answered, whatever the result.
                return true
            }

            else -> return false
        }
    }


    private fun openBrowser(params: String?) {
        val paramsContent = JSON.parseObject(params)
        // If the params are missing or have no "url" key, the method does nothing.
        if (paramsContent != null && paramsContent.containsKey("url")) {
            val urlString = paramsContent.getString("url")
            val uri = Uri.parse(urlString)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // The BROWSABLE category together with a cleared component and selector means only
            // Activities that can open links from a browser are matched, through the action, data
            // and category alone.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
            mWebView.context.startActivity(intent)
        }
    }
}
