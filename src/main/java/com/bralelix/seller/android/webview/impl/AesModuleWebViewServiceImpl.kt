/*
 * Supplies the web view service by naming WVWebviewActivity as the default web view screen and
 * passing ZenlaRex setup to WindVaneHelper. init does nothing, so setup only happens when a caller
 * invokes initZenlaRex.
 */
package com.bralelix.seller.android.webview.impl

import android.app.Activity
import android.app.Application
import com.bralelix.common.config.EnvConfig
import com.bralelix.seller.android.webview.impl.ui.WVWebviewActivity
import com.bralelix.seller.android.webview.service.IAesModuleWebViewService
import platform.app.seller.webview.impl.core.init.WindVaneHelper

class AesModuleWebViewServiceImpl : IAesModuleWebViewService() {

    override fun getDefaultWebViewActivity(): Class<out Activity> {
        return WVWebviewActivity::class.java
    }

    override fun initZenlaRex(context: Application?, envConfig: EnvConfig?) {
        // Both nullable arguments are passed on unchanged.
        WindVaneHelper.initialize(context, envConfig)
    }

    override fun init(application: Application?) {
        // Nothing to set up here; ZenlaRex is initialized through initZenlaRex.
    }

}
