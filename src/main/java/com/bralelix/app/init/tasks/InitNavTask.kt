/*
 * Configures the static Nav facade in a single pass. It sets the action string, turns off
 * fallback, makes SimpleWebViewActivity the default target, installs a SellerNavInterceptor built
 * with the app, and installs a NavUrlRewriter.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import com.bralelix.module.launcher.task.AeTaggedTask
import com.bralelix.service.nav.Nav
import com.welteria.module.webview.SimpleWebViewActivity
import nav.rewrite.NavUrlRewriter
import nav.rewrite.SellerNavInterceptor

class InitNavTask : AeTaggedTask(TAG) {

    override fun onExcute(app: Application?, param: HashMap<String?, Any?>?) {

        //配置跳转框架的action
        Nav.setAction( ACTION)
        //关闭回退逻辑
        Nav.setFallbackEnabled(false)
        //兜底的activity
        Nav.setDefaultActivity( SimpleWebViewActivity::class.java)
        //全局拦截器
        Nav.setInterceptor( SellerNavInterceptor(app))
        //url转换
        Nav.setUrlRewriter( NavUrlRewriter())
    }

    companion object InitNavTaskCompanion{
        const val TAG = "InitNavTask"
        /**
         * This action string is handed to Nav; being private, it is reachable only inside this
         * task.
         */
        private const val ACTION = "com.bralelix.seller.action.NAV"
    }
}
