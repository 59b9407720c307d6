/*
 * Launcher task tagged EventCenter that asks to run immediately and, when executed, passes the
 * possibly null application to the EventCenter singleton's init.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import com.bralelix.module.launcher.task.AeTaggedTask
import com.bralelix.service.eventcenter.EventCenter

class InitEventCenter : AeTaggedTask(TAG) {
    init {
        this.shouldRunImmediately(true)
    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        EventCenter.getInstance().init(app)
    }

    companion object InitEventCenterCompanion {
        const val TAG: String = "EventCenter"
    }
}
