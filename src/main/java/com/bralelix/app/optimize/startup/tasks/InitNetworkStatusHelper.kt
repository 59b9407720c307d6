/*
 * Startup task whose only step passes the application, unchecked and possibly null, to
 * NetworkStatusHelper.w.
 */
package com.bralelix.app.optimize.startup.tasks

import android.app.Application
import anet.channel.status.NetworkStatusHelper
import com.bralelix.module.launcher.task.AeTaggedTask

class InitNetworkStatusHelper : AeTaggedTask(TAG) {
    companion object {
        const val TAG = "InitNetworkStatusHelper"
    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        NetworkStatusHelper.w(app)
    }
}
