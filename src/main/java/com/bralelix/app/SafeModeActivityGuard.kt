package com.bralelix.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle

/**
 * While the app is in safe mode, lets only the admitted activities (the safe-mode screen) run:
 * any other activity is finished as soon as it is created, and the first admitted one opens once
 * in its place (the application leaves starting the safe-mode screen to an active guard).
 */
class SafeModeActivityGuard(
    private val application: Application?,
    private val admitted: List<Class<*>>
) : Application.ActivityLifecycleCallbacks {

    private var opened = false

    companion object {
        @Volatile
        private var active = false

        fun isGuardActive(): Boolean = active
    }

    fun register() {
        val app = application ?: return
        app.registerActivityLifecycleCallbacks(this)
        active = true
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (admitted.none { it.isInstance(activity) }) {
            if (!opened) {
                opened = true
                activity.startActivity(Intent(activity, admitted.first()))
            }
            activity.finish()
        }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
