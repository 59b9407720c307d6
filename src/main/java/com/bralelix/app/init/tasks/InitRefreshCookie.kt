/*
 * Startup task that registers RefreshTracker with the application and registers a JS bridge plugin
 * class. A null application skips both steps.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import android.taobao.windvane.jsbridge.WVPluginManager
import com.bralelix.app.optimize.startup.jsbridge.CookieHelperApiPlugin
import com.bralelix.module.launcher.task.AeTaggedTask
import accs.RefreshTracker

/**
 * Registers the refresh tracker and makes CookieHelperApiPlugin reachable from ZenlaRex pages
 * under the name "CookieHelper".
 */
class InitRefreshCookie : AeTaggedTask("InitRefreshCookie") {
    init {
        // Set in the constructor, so every instance carries this flag from creation.
        shouldRunImmediately(true)
    }

    companion object {
        @JvmField
        val TAG = "InitRefreshCookie"
    }

    public override fun onExcute(app: Application?, param: HashMap<String?, Any?>?) {
        if (app == null) {
            return
        }
        RefreshTracker.register(app)
        WVPluginManager.registerPlugin("CookieHelper", CookieHelperApiPlugin::class.java)
    }
}
