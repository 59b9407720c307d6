/*
 * Startup task, flagged to run immediately, that hands the application to
 * FeatureManagerPrefetchInit for feature prefetch setup.
 */
package com.bralelix.app.optimize.startup.tasks

import android.app.Application
import com.bralelix.app.optimize.startup.polymer.FeatureManagerPrefetchInit
import com.bralelix.module.launcher.task.AeTaggedTask

class InitFeaturePrefetch : AeTaggedTask(TAG) {

    companion object {
        const val TAG = "InitFeaturePrefetch"
    }
    override fun shouldRunImmediately(): Boolean {
        return true
    }
    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        // The app parameter may be null and is passed on unchecked.
        FeatureManagerPrefetchInit.init(app)
    }
}
