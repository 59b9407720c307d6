/*
 * Passes each activity resume to UcCoreInitializer.onFirstActivityResumed with the resumed
 * activity; every other lifecycle hook is empty, so create, start, pause, stop, save and destroy
 * events are ignored.
 */
package com.bralelix.app.init.launcherImpl

import android.app.Activity
import android.app.Application
import android.os.Bundle
import accs.UcCoreInitializer

class AppLifecycleCallbacks(val app: Application) : Application.ActivityLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity) {
        // Runs on every resume, not only the first, since this callback keeps no guard of its own.
        UcCoreInitializer.onFirstActivityResumed(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

}
