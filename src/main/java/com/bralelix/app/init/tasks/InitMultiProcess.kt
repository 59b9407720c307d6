/*
 * Launcher task tagged MultiProcess that asks to run immediately and, when executed, passes the
 * possibly null application to BaseEntry.init.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import com.bralelix.module.launcher.task.AeTaggedTask
import com.taobao.process.interaction.BaseEntry

class InitMultiProcess : AeTaggedTask(TAG) {
    init {
        this.shouldRunImmediately(true)
    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        BaseEntry.init(app)
    }

    companion object InitMultiProcessCompanion {
        const val TAG = "MultiProcess"
    }
}
