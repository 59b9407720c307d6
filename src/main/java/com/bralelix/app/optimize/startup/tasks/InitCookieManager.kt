/*
 * Startup task that initializes CookieManager2 with the application.
 */
package com.bralelix.app.optimize.startup.tasks

import android.app.Application
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.module.launcher.task.AeTaggedTask
import network.cookie.CookieManager2

class InitCookieManager : AeTaggedTask(TAG) {
    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        if (InstrumentAPI.support(surgeonFlag, "-1694169488")) {
            surgeonFlag!!.`surgeon$dispatch`("-1694169488", arrayOf(this, app, params))
            return
        }
        // app is passed on as given, even when null, because this task does no null check, unlike
        // InitAgooForeBackManager.
        CookieManager2.init(app)
    }

    companion object {
        const val TAG = "InitCookieManager"

        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
