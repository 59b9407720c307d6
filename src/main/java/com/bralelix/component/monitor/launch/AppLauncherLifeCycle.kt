/*
 * Tracks activity lifecycle to run one AppLauncherProcessor per launch. A processor is created
 * when an activity is created while none is alive. It then receives create, resume, stop and
 * destroy events. It is dropped when it reports the launch finished. Its callbacks become
 * AppLauncherMonitor launch nodes.
 */
package com.bralelix.component.monitor.launch

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.taobao.monitor.impl.data.GlobalStats
import perflog.PerfLogger
import perflog.PerfTimer

class AppLauncherLifeCycle : Application.ActivityLifecycleCallbacks, LaunchProcessorCallback {

    companion object {

        /**
         * Class name of the first activity created in the process; set once and kept across later
         * launches.
         */
        var firstActivityName: String? = null

        fun isDispatcherActivity(
            activityName: String?,
        ): Boolean =
            "com.bralelix.module.navigation.DispatcherActivity" == activityName ||
                "com.bralelix.module.navigation.HttpDispatcherActivity" == activityName
    }

    private var processor: AppLauncherProcessor? = null

    private var inForeground = false
    private var startedCount = 0
    private var activityCount = 0
    /**
     * Parent session for new processors: 0 for the first one, then the first processor's
     * creationTime for every later one, e.g. a first creationTime of 1700 gives every later
     * processor parent 1700.
     */
    private var launchStartMillis: Long = 0

    override fun onLaunchResumed() {
        AppLauncherMonitor.dispatchLaunchNode(3)
    }

    override fun onLaunchFinished() {
        // Clearing the reference stops event forwarding until the next launch creates a new
        // processor.
        processor = null
    }

    override fun onPageChanged() {
        AppLauncherMonitor.dispatchLaunchNode(1)
        AppLauncherMonitor.dispatchLaunchNode(2)
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        if (firstActivityName == null) {
            firstActivityName = activity?.javaClass?.name
            PerfLogger.debug("AppLauncherLifeCycle", "onActivityCreated, $firstActivityName, cost: %s", PerfTimer.elapsedSinceStart())
        } else {
            // When the first activity was a dispatcher, every later creation is logged too.
            if (isDispatcherActivity(firstActivityName)) {
                PerfLogger.debug("AppLauncherLifeCycle", "onActivityCreated, ${activity?.javaClass?.name}, cost: %s", PerfTimer.elapsedSinceStart())
            }
        }
        // activityCount is created minus destroyed activities, so a new processor starts only when
        // no activity is alive.
        if (activityCount == 0) {
            val processor = AppLauncherProcessor(launchStartMillis)
            // The callback must be set before recordActivityCreated, whose first call invokes
            // onPageChanged through it.
            processor.setCallback(this)
            if (launchStartMillis == 0L) {
                launchStartMillis = processor.creationTime
            }
            this.processor = processor
            // message is assembled but not logged
            "launchStartTime: ${GlobalStats.launchStartTime}"
        }
        processor?.recordActivityCreated(activity, activity?.intent)
        activityCount++
    }

    override fun onActivityDestroyed(activity: Activity?) {
        processor?.recordActivityDestroyed(activity)
        activityCount--
    }

    override fun onActivityPaused(activity: Activity?) {
    }

    override fun onActivityResumed(activity: Activity?) {
        processor?.recordActivityResumed(activity)
    }

    override fun onActivityStarted(activity: Activity?) {
        // inForeground is true while at least one activity is started.
        startedCount++
        if (startedCount == 1) {
            inForeground = true
        }
    }

    override fun onActivityStopped(activity: Activity?) {
        startedCount--
        if (startedCount == 0) {
            inForeground = false
        }
        processor?.recordActivityStopped(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
    }
}
