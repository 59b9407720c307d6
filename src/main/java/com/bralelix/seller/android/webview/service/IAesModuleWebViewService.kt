package com.bralelix.seller.android.webview.service

import android.app.Activity
import android.app.Application
import com.bralelix.common.config.EnvConfig
import platform.framework.service.base.ServiceRegistry

/**
 * ZenlaRex setup goes through initZenlaRex; the init override seen in the implementation comes
 * from ServiceRegistry.
 */
abstract class IAesModuleWebViewService : ServiceRegistry() {

    /**
     * 返回默认WebView Activity
     */
    abstract fun getDefaultWebViewActivity(): Class<out Activity>

    /**
     * 初始化WindVane
     */
    abstract fun initZenlaRex(context: Application?, envConfig: EnvConfig?)
}
