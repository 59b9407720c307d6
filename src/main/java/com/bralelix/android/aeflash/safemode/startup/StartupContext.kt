package com.bralelix.android.aeflash.safemode.startup

import android.content.Intent

/**
 * Why this process started: the intent of the activity that it was started to launch, if any,
 * under an id of its own. A start for no activity (a service, a receiver, a restart) is abnormal.
 */
class StartupContext(val startupId: String, val intent: Intent?) {
    fun isAbnormal(): Boolean = intent == null

    override fun toString(): String = "StartupContext(startupId=$startupId, intent=$intent)"
}
