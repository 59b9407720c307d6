/*
 * Implements every activity lifecycle callback with an empty body, so a subclass such as
 * ActivityCreatedTracker overrides only the events it needs.
 */
package activity

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Application.ActivityLifecycleCallbacks 适配器，所有回调均为空实现。
 */
open class ActivityCallbacksAdapter : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(ac: Activity, bundle: Bundle?) {}
    override fun onActivityDestroyed(ac: Activity) {}
    override fun onActivityPaused(ac: Activity) {}
    override fun onActivityResumed(ac: Activity) {}
    override fun onActivitySaveInstanceState(ac: Activity, bundle: Bundle) {}
    override fun onActivityStarted(ac: Activity) {}
    override fun onActivityStopped(ac: Activity) {}
}
