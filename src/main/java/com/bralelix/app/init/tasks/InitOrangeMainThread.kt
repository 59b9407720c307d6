/*
 * Runs Orange setup with default values and then clears the feature config, in that order, as a
 * launcher task tagged "OrangeMainThread".
 */
package com.bralelix.app.init.tasks

import android.app.Application
import app.accs3.FeatureConfigReset
import app.config4.OrangeInitHelper
import com.bralelix.module.launcher.task.AeTaggedTask

class InitOrangeMainThread : AeTaggedTask(TAG) {

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        OrangeInitHelper.initOrangeWithDefaults()
        FeatureConfigReset.clearFeatureConfig()
    }

    companion object {
        const val TAG = "OrangeMainThread"
    }
}
