package com.welteria.module.zenlarex.plugins

import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import com.alibaba.fastjson.JSON
import com.bralelix.service.nav.Nav
import com.welteria.module.zenlarex.service.ZenlaRexPlugin

/**
 * Opens the url that a page asks for ("navigate", {"url": ...}) with the app's navigator: the page
 * of the app that takes it, else the web container's page.
 */
class AEWVNavigator : ZenlaRexPlugin() {
    override fun execute(action: String?, params: String?, callback: WVCallBackContext?): Boolean {
        if (action != "navigate") return false
        val url = if (params.isNullOrEmpty()) null else JSON.parseObject(params)?.getString("url")
        if (url.isNullOrEmpty()) {
            callback?.error(WVResult("HY_PARAM_ERR"))
        } else {
            Nav.from(mContext).navigate(url)
            callback?.success()
        }
        return true
    }
}
