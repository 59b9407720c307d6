package com.bralelix.app

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * While the app is in safe mode, lets only the admitted activities (the safe-mode screen) run:
 * any other activity is finished as soon as it is created.
 */
class SafeModeActivityGuard(
    private val application: Application?,
    private val admitted: List<Class<*>>
) : Application.ActivityLifecycleCallbacks {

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
