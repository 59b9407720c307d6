/*
 * Initializes the currency manager with a flag, decided by ProcessHelper from app, that tells
 * whether the current process is the main one; the task is created with
 * shouldRunImmediately(true).
 */
package com.bralelix.app.init.tasks

import android.app.Application
import com.bralelix.module.launcher.task.AeTaggedTask
import com.bralelix.service.utils.ProcessHelper
import currency.CurrencyInitializer

class InitCurrencyStage0 : AeTaggedTask(TAG) {
    companion object {
        const val TAG = "CurrencyStage0"
    }

    init {
        shouldRunImmediately(true)
    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        CurrencyInitializer.initCurrencyManager(ProcessHelper.isMainProcess(app))
    }
}
