/*
 * Starts loading country data asynchronously through CountryManager.getInstance(), the same
 * instance whose current country code InitApm copies into GlobalSettings.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import com.bralelix.framework.manager.CountryManager
import com.bralelix.module.launcher.task.AeTaggedTask

class InitCountryManagerStage1 : AeTaggedTask(TAG) {
    companion object {
        const val TAG = "CountryManagerStage1"
    }

    init {
        shouldRunImmediately(true)
    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        CountryManager.getInstance().loadCountryDataAsync(app)
    }
}
