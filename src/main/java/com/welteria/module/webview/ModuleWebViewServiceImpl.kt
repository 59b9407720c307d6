package com.welteria.module.webview

import android.app.Activity
import com.welteria.module.webview.service.IModuleWebViewService

/**
 * The web view service that the locator hands out: the browser kernel's start, and the container's
 * page as the default web page.
 */
class ModuleWebViewServiceImpl : IModuleWebViewService() {

    override fun initUC() {
        InitUCKernelManager.initUcKernel()
    }

    override fun getDefaultWebViewActivity(): Class<out Activity> = SimpleWebViewActivity::class.java
}
