/*
 * Web view module contract: start UC and supply the default web view activity class.
 */
package com.welteria.module.webview.service

import android.app.Activity
import launch.BaseService as ServiceLocator

abstract class IModuleWebViewService : ServiceLocator() {

    abstract fun initUC()

    abstract fun getDefaultWebViewActivity(): Class<out Activity>
}
