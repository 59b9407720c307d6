/*
 * Startup task that applies the stored app language to the application's resources through
 * SellerLanguageManager.
 */
package com.bralelix.app.optimize.startup.tasks

import android.app.Application
import com.bralelix.module.launcher.task.AeTaggedTask
import app.language.SellerLanguageManager

class InitLanguageConfig : AeTaggedTask(TAG) {
    companion object {
        const val TAG = "InitLanguageConfig"
    }

    init {
        // Sets immediate running through the base-class setter instead of overriding
        // shouldRunImmediately.
        shouldRunImmediately(true)
    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        // A null application skips the locale update entirely.
        app?.let {
            SellerLanguageManager.getInstance().updateResourcesLocale(
                it.resources,
                SellerLanguageManager.getInstance().appLanguage
            )
        }
    }
}
