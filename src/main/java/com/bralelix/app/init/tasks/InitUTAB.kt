/*
 * Startup task that starts the country A/B test. It does so only for a non-null application
 * running in its main process, so other processes skip it.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import app.abtest2.ABTestHelper
import com.bralelix.module.launcher.task.AeTaggedTask
import com.bralelix.service.utils.ProcessHelper
import java.util.HashMap

class InitUTAB: AeTaggedTask(TAG) {

    companion object {
        const val TAG = "UTABTest"
    }

    override fun onExcute(app: Application?, params:HashMap<String?, Any?>?) {

        if (app == null)
            return

        if (ProcessHelper.isMainProcess(app)) {
            ABTestHelper.initCountryTest()
        }
    }

}
