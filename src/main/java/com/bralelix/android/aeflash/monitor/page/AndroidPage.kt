package com.bralelix.android.aeflash.monitor.page

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.bralelix.android.aeflash.ability.switcher.SwitcherReader
import com.bralelix.android.aeflash.config.PageTypeResolver
import com.bralelix.android.aeflash.error.SreErrorType
import com.bralelix.android.aeflash.monitor.UIAnalyzer
import com.bralelix.android.aeflash.monitor.ui.UIAnalyzerStateBase
import com.bralelix.android.aeflash.utils.ExecutorInObject
import com.bralelix.android.aeflash.utils.GlobalContext
import errortracking.ErrorDetail
import errortracking.ErrorReporter
import java.util.concurrent.ConcurrentHashMap

/**
 * Android app page representation
 * Manages page enter/leave events and UI state
 */
open class AndroidPage {
    /**
     * Uptime mark set in onEnter; onLeave turns it into visitTime.
     */
    var enterTime: Long = 0L
    var currentUiInfo: UIAnalyzerStateBase? = null
    lateinit var activityName: String
    var uiReady: Boolean = false
    var visitTime: Long = 0L
    var uiChanged: Boolean = false
    var pageType: PageType = PageType.NATIVE
    var uiInfoHistory: ConcurrentHashMap<Long, UIAnalyzerStateBase> = ConcurrentHashMap()
    val pageVisitInfoKey = "pageVisitInfo"
    var pageUrl: String = ""
    val thresholdLow = 3000
    val thresholdHigh = 8000

    /**
     * Clean up when page is destroyed
     */
    open fun onDestroy(activity: Activity) {
        ActivitySizeController.removeActivity(activity)
    }

    /**
     * Analyze UI state during page leave
     */
    fun analyzeUi(activity: Activity) {
        // Skip UI analysis for H5 and light app pages
        if (PageTypeResolver.resolvePageType(activity).shouldSkip()) {
            return
        }

        // Check if UI analyzer is enabled
        if (!SwitcherReader.getValue("ae_sre_switcher", "enableUiAnalyzer", "true").toBoolean()) {
            // The switch defaults to "true", so analysis runs when the key is unset.
            return
        }

        // Measure the time the UI analysis takes
        val (uiState, detectCost) = GlobalContext.measure {
            UIAnalyzer(activity).analyze()
        }

        // History is keyed by this visit time, so two analyses with the same visitTime share one
        // slot and the later one wins.
        uiState.timestamp = visitTime
        uiState.duration = detectCost

        // Store current as history
        currentUiInfo?.let { current ->
            uiInfoHistory[current.timestamp] = current
        }

        // The previous state is saved to history before it is replaced, so earlier analyses are
        // kept.
        currentUiInfo = uiState
    }

    /**
     * Get page summary string
     */
    fun getSummary(): String {
        return "Activity: $activityName PageVisiTime:$visitTime PageType:$pageType --> pageUrl:$pageUrl"
    }

    /**
     * Handle page leave event
     */
    open fun onLeave(activity: Activity) {
        // Updated on every leave, before the skip checks, so it is refreshed even when the
        // activity is not finishing.
        visitTime = GlobalContext.elapsedSince(enterTime)

        // Runs on every leave, including pauses of activities that are not finishing.
        ActivitySizeController.onActivityDestroyed(activity)

        // Skip stats for H5 and light app pages
        if (PageTypeResolver.resolvePageType(activity).shouldSkip()) {
            return
        }

        // Only a finishing activity is analyzed and reported; a plain pause stops here.
        if (!activity.isFinishing) {
            return
        }

        ExecutorInObject.runTaskSafe(activity, {
            // Analyze UI before leaving
            analyzeUi(activity)

            val detail = ErrorDetail(SreErrorType.UI_ERROR)
            currentUiInfo?.let { ui ->
                if (ui.visible) {
                    // Nothing here resets this flag, so once it is set, later leaves of this page
                    // also report.
                    uiReady = true
                    detail.detail = pageUrl
                }
                uiChanged = ui.visible
            }

            // A report is sent only if the current or an earlier analysis found a visible UI.
            if (!uiReady) {
                return@runTaskSafe
            }

            // Serialize UI history
            val serializedUninfoHistory: MutableMap<Long, String> =
                uiInfoHistory.entries.associateTo(HashMap()) { it.key to JSON.toJSONString(it.value) }

            // Add current UI info
            uiInfoHistory[currentUiInfo!!.timestamp] = currentUiInfo!!

            // Report the UI info of the page
            detail.tag = activityName
            detail.reported = true
            // The history now holds the current state too, so the report carries every analysis
            // keyed by timestamp.
            detail.extras.put(pageVisitInfoKey,  JSON.toJSONString(uiInfoHistory))
            detail.extras.put("pageName", activity.javaClass.simpleName)
            detail.extras.put("pageVisitTime", visitTime.toString())
            ErrorReporter.report(detail)
        })
    }

    /**
     * Handle page enter event
     */
    open fun onEnter(activity: Activity) {
        enterTime = GlobalContext.currentUptime()
        activityName = activity.javaClass.simpleName

        ActivitySizeController.trackActivity(activity)

        if (pageType.shouldSkip()) {
            return
        }
    }

    /**
     * Handle a lifecycle event of the page
     */
    open fun onLifecycle(activity: Activity, lifecycleName: String) {
    }
}
