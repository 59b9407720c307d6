/*
 * Startup task that initializes PrivacyDoubleList with AOP on, config fetching on and debug mode
 * following the app's debuggable flag, with error-level log lines before and after.
 */
package com.bralelix.app.optimize.startup.tasks

import android.app.Application
import com.alibaba.mobsec.privacydoublelist.PrivacyDoubleList
import app.runtime.global.AppGlobals
import com.bralelix.module.launcher.task.AeTaggedTask
import com.bralelix.service.utils.Logger2 as Logger

class InitDoubleList : AeTaggedTask(TAG) {
    companion object {
        const val TAG = "InitDoubleList"
    }

    /**
     * Reports true, marking this task for immediate running.
     */
    override fun shouldRunImmediately(): Boolean {
        return true
    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        // Records whether the global context is null, because init below uses that context rather
        // than the app parameter.
        Logger.error(TAG, "start init, appContext is null? ${AppGlobals.getContext() == null}")
        val initBuilder: PrivacyDoubleList.InitConfig.Builder = PrivacyDoubleList.InitConfig.Builder()
        initBuilder.initAop(true)
        initBuilder.setDebug(AppGlobals.isDebuggable())
        initBuilder.setFetchConfig(true)
        // A null context is still passed on, since this call has no guard.
        PrivacyDoubleList.getInstance().init(AppGlobals.getContext(), initBuilder.build())
        Logger.error(TAG, "end init")
    }
}
