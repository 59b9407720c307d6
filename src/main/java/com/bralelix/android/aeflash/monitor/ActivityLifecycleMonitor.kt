/*
 * Forwards every Activity lifecycle callback of the application to PageMonitor, passing the
 * callback's name to notifyLifecycle. The created, destroyed and stopped callbacks also drive
 * PageMonitor's page tracking. Only the created and destroyed handlers are wrapped in runCatching,
 * so an exception there is dropped rather than thrown into the framework callback.
 */
package com.bralelix.android.aeflash.monitor

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bralelix.android.aeflash.monitor.page.PageMonitor

object ActivityLifecycleMonitor : Application.ActivityLifecycleCallbacks {
    fun register(application: Application?) {
        // Unregistering first keeps a repeated call from registering twice, which would deliver
        // every callback twice; a null application does nothing.
        application?.unregisterActivityLifecycleCallbacks(this)
        application?.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        runCatching {
            PageMonitor.onActivityEnter(activity)
            PageMonitor.notifyLifecycle(activity, "onActivityCreated")
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        runCatching {
            PageMonitor.onActivityDestroyed(activity)
            PageMonitor.notifyLifecycle(activity, "onActivityDestroyed")
        }
    }

    override fun onActivityPaused(activity: Activity) {
        PageMonitor.notifyLifecycle(activity, "onActivityPaused")
    }

    override fun onActivityResumed(activity: Activity) {
        PageMonitor.notifyLifecycle(activity, "onActivityResumed")
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        PageMonitor.notifyLifecycle(activity, "onActivitySaveInstanceState")
    }

    override fun onActivityStarted(activity: Activity) {
        PageMonitor.notifyLifecycle(activity, "onActivityStarted")
    }

    override fun onActivityStopped(activity: Activity) {
        // PageMonitor's pause handling is driven from onStop; onActivityPaused only sends the
        // notification.
        PageMonitor.onActivityPaused(activity)
        PageMonitor.notifyLifecycle(activity, "onActivityStopped")
    }
}
