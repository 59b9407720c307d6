/*
 * Keeps one AndroidPage per live Activity in a concurrent map and forwards lifecycle callbacks to
 * it. onActivityEnter creates or reuses the page, onActivityPaused runs its leave handling, and
 * onActivityDestroyed runs its cleanup, drops the entry and keeps its summary. Callbacks for an
 * activity that was never entered are ignored.
 */
package com.bralelix.android.aeflash.monitor.page

import android.app.Activity
import android.util.Log
import java.util.concurrent.ConcurrentHashMap

object PageMonitor {
    val activityMap: ConcurrentHashMap<Activity, AndroidPage> = ConcurrentHashMap()
    val closedPageSummaries: ArrayList<String> = ArrayList()
    var tag = "PageMonitor"

    fun notifyLifecycle(activity: Activity, lifecycleName: String) {
        Log.e(tag, "notifyLifecycle ${activity.javaClass.simpleName} $lifecycleName")
        val page = activityMap[activity]
        if (page != null) {
            page.onLifecycle(activity, lifecycleName)
        }
    }

    /**
     * Activity destroyed - clean up page info
     */
    fun onActivityDestroyed(activity: Activity) {
        activityMap[activity]?.let { page ->
            page.onDestroy(activity)
            activityMap.remove(activity)
            // The summary is taken after onLeave has set the visit time, so it records the last
            // visit.
            closedPageSummaries.add(page.getSummary())
        }
    }

    /**
     * Page left - handle page leave
     */
    fun onActivityPaused(activity: Activity) {
        activityMap[activity]?.let { page ->
            page.onLeave(activity)
        }
    }

    /**
     * Activity entered - create or reuse page and track it
     */
    fun onActivityEnter(activity: Activity) {
        // Reusing the existing page keeps its UI history across re-entries, since onEnter resets
        // only the enter time and activity name.
        val page = activityMap[activity] ?: AndroidPage()

        page.onEnter(activity)
        activityMap[activity] = page
    }
}
