/*
 * Startup task that only calls MessageSDKNew.injectDependencies, leaving SDK initialization to the
 * InitMessage task.
 */
package com.bralelix.app.optimize.startup.tasks

import android.app.Application
import com.bralelix.android.seller.message.messagebiz.app.MessageSDKNew
import com.bralelix.module.launcher.task.AeTaggedTask

class InitMessageConfig : AeTaggedTask(TAG) {
    companion object {
        const val TAG = "InitMessageConfig"
    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        MessageSDKNew.injectDependencies()
    }
}
