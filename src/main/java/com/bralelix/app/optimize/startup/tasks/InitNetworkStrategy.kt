/*
 * Startup task whose only step passes the application to a() on the object that k_2.a() returns.
 */
package com.bralelix.app.optimize.startup.tasks

import android.app.Application
import anet.channel.strategy.k_2
import com.bralelix.module.launcher.task.AeTaggedTask

class InitNetworkStrategy : AeTaggedTask(TAG) {
    companion object {
        const val TAG = "InitNetworkStrategy"
    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        k_2.a().a(app)
    }
}
