/*
 * Builds the launch timeline for one launch session. The first recordActivityCreated call fills
 * the session parameters, picks the time origin and registers this object with
 * AppLauncherDispatcher. LaunchTracker events then record milliseconds since that origin at
 * AppLaunchMonitor nodes. Activity events from AppLauncherLifeCycle pick the launcher page, send
 * nodes to AELauncherManager and schedule delayed reports. The session ends through the callback
 * when the launcher page stops or is destroyed, and the cold or hot type is shared by all
 * instances through the companion.
 */
package com.bralelix.component.monitor.launch

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import com.bralelix.component.performance.DeviceEvaluateManager
import com.bralelix.service.utils.SwitchState
import com.taobao.monitor.impl.data.GlobalStats
import com.taobao.monitor.impl.processor.launcher.PageList
import com.taobao.monitor.impl.util.ActivityUtils
import perflog.PerfLogger
import app.perflog.PageTracker
import java.util.concurrent.atomic.AtomicBoolean

// 记录启动骨架
class AppLauncherProcessor(
    private val parentSessionId: Long,
) : LaunchTracker {

    companion object {
        var TAG = "AppLauncherProcessor"

        var HOT_TYPE = "HOT"
        var COLD_TYPE = "COLD"

        /**
         * Starts as COLD and becomes HOT once any processor initializes, so only the first launch
         * in the process is treated as cold.
         */
        @Volatile
        var currentLaunchType: String = COLD_TYPE
    }

    /**
     * Wall-clock creation time, used as the session parameter, as PageTracker.startTime, and by
     * AppLauncherLifeCycle as the parent session of later processors.
     */
    val creationTime: Long = System.currentTimeMillis()

    /**
     * Launch origin in uptime; 0 until recordLaunchInfo sets it.
     */
    private var resumeUptime: Long = 0
    var launchCost: Long = 0

    private var initialized = false
    /**
     * Makes onLaunchResumed fire at most once per processor.
     */
    private var callbackNotified = false
    private val timeline = AppLaunchMonitor()

    private var callback: LaunchProcessorCallback? = null
    /**
     * Full page name chosen as the launcher page; empty until a page qualifies, compared in full
     * by isLauncherPage and in simple form by onApmPageLoaded.
     */
    private var launcherActivityName = ""
    private var currentActivityName = ""

    // 标记等待 dispatcher 后的第一次 onActivityCreated 事件，则做为后备逻辑
    private val fixPageLoadPending = AtomicBoolean(false)
    /**
     * Cleared only when the launcher page reports loaded, so node5 and 1006 are sent once while
     * other-page reports can repeat.
     */
    var isFirstFullPage = true

    /**
     * Before recordLaunchInfo runs, resumeUptime is 0, so this equals the whole uptime.
     */
    private val elapsedTime: Long
        get() = SystemClock.uptimeMillis() - resumeUptime

    /**
     * Back-dates both clocks by elapsedTime so node0 lands on the origin, e.g. 700 ms after it,
     * node0 gets the wall time and uptime of 700 ms earlier.
     */
    override fun onApplicationCreate() {
        timeline.recordLaunchAt(
                AppLaunchMonitor.KEYS.node0,
                System.currentTimeMillis() - elapsedTime,
                SystemClock.uptimeMillis() - elapsedTime, 0
        )
    }

    override fun onFullScreenAdStart() {
        timeline.recordLaunch(AppLaunchMonitor.KEYS.node3, elapsedTime)
    }

    override fun onSplashEnd() {
        timeline.recordLaunch(AppLaunchMonitor.KEYS.node2, elapsedTime)
    }

    override fun onApmPageLoaded(pageName: String, state: Int) {
        // Simple class names, e.g. "com.a.HomeActivity" becomes "HomeActivity"; a blank name stays
        // blank.
        val launcherPageName = launcherActivityName.takeIf { it.isNotBlank() }?.substringAfterLast(".")
            ?: launcherActivityName
        val currentPageName = currentActivityName.takeIf { it.isNotBlank() }?.substringAfterLast(".")
            ?: currentActivityName

        PerfLogger.info(
            TAG,
            "onApmPageLoaded, interactive, isFirstFullPage: $isFirstFullPage, " +
                "launcherActivityName: $launcherActivityName, simpleLauncherActivityName: $launcherPageName, " +
                "currentActivityName: $currentActivityName, simpleCurrentActivityName: $currentPageName, pageName: $pageName"
        )
        if (isFirstFullPage && pageName == launcherPageName) {
            timeline.putParam(AppLaunchMonitor.KEYS.pageName, pageName)
            timeline.recordLaunch(AppLaunchMonitor.KEYS.node5, elapsedTime)
            PerfLogger.debug(
                TAG,
                "onApmPageLoaded, NODE_LAUNCH_HOME_PAGE_LOADED, launcherActivityName: $launcherActivityName"
            )
            AELauncherManager.dispatchLaunchNode(
                1006,
                launcherActivityName,
                null
            )
            isFirstFullPage = false
        } else if (isFirstFullPage && pageName == currentPageName) {
            PerfLogger.error(
                TAG,
                "onApmPageLoaded, NODE_LAUNCH_OTHER_PAGE_LOADED, currentActivityName: $currentActivityName"
            )
            AELauncherManager.dispatchLaunchNode(
                1007,
                currentActivityName,
                null
            )
        }
    }

    override fun onSplashStart() {
        timeline.recordLaunch(AppLaunchMonitor.KEYS.node1, elapsedTime)
    }

    override fun onFullScreenAdEnd() {
        timeline.recordLaunch(AppLaunchMonitor.KEYS.node4, elapsedTime)
    }

    /**
     * True when AppLauncherMonitor has no current page name; stored as launchSource 1, otherwise
     * 2.
     */
    fun isNoPriorLaunch(): Boolean =
        null == AppLauncherMonitor.currentPageName

    /**
     * Compares the full class name with AppLauncherMonitor.getNotificationActivityName(); the
     * result becomes the isPush parameter.
     */
    private fun isLauncherActivity(activity: Activity?): Boolean =
        AppLauncherMonitor.getNotificationActivityName() == activity?.javaClass?.name

    private fun isLauncherPage(activity: Activity?): Boolean =
        ActivityUtils.getPageName(activity) == launcherActivityName

    fun recordActivityCreated(activity: Activity?, intent: Intent?) {
        val pageName = ActivityUtils.getPageName(activity)
        val dataString = intent?.dataString

        // Only the first call per processor sets up the session; later calls only handle the
        // pending dispatcher retry.
        if (!initialized) {
            recordLaunchInfo(parentSessionId, dataString, pageName, isLauncherActivity(activity))
            // On a cold launch the launcher page is the one matching GlobalStats.lastTopActivity;
            // otherwise the whitelist check below picks it.
            if (COLD_TYPE == currentLaunchType && pageName == GlobalStats.lastTopActivity) {
                launcherActivityName = pageName
            }
            if (COLD_TYPE == currentLaunchType) { // 冷启动
                AELauncherManager.dispatchLaunchNode(
                    1005,
                    pageName,
                    activity
                )
                PerfLogger.info(
                    TAG,
                    "DeviceEvaluateManager.getDeviceLevel(): ${DeviceEvaluateManager.getDeviceLevel()}"
                )
                // With SwitchState.getFlagC() on and a dispatcher first page, the report waits for
                // the next created activity instead of being scheduled now.
                if (SwitchState.getFlagC() && AppLauncherLifeCycle.isDispatcherActivity(pageName)) {
                    fixPageLoadPending.compareAndSet(false, true)
                } else {
                    // Device level 0 waits 2500 ms and any other level 5000 ms before node 1008 is
                    // sent on the main thread.
                    val delayTime = if (DeviceEvaluateManager.getDeviceLevel() == 0)
                        2500L else 5000L
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed(
                        DelayedPageReport(pageName, activity),
                        delayTime
                    )
                }
            }
            // Set after the cold checks so they still see COLD; every later processor in the
            // process records launchType 2.
            currentLaunchType = HOT_TYPE
            initialized = true
        } else if (SwitchState.getFlagC()) { // Dispatcher case
            // The flag is cleared first, so only the first activity after the dispatcher schedules
            // the retry; level 0 waits 5000 ms, others 8000 ms.
            if (fixPageLoadPending.get()) {
                fixPageLoadPending.set(false)
                PerfLogger.error(
                    TAG, "onActivityCreated, (Http)Dispatcher case, fixPageLoadBackupLogic true"
                )
                val delayTime = if (DeviceEvaluateManager.getDeviceLevel() != 0)
                    8000L else 5000L
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed(
                    DelayedPageReportRetry(pageName, activity),
                    delayTime
                )
            }
        }

        // Fallback: the first page passing the whitelist becomes the launcher page; an empty
        // whitelist accepts any page.
        if (TextUtils.isEmpty(launcherActivityName)) {
            if (PageList.isWhiteListEmpty() || PageList.inWhiteList(pageName)) {
                launcherActivityName = pageName
            }
        }

        currentActivityName = pageName
    }

    fun recordActivityDestroyed(activity: Activity?) {
        // Stopping or destroying the launcher page ends the session; AppLauncherLifeCycle then
        // drops this processor, so the second of the two events does not reach it from there.
        if (isLauncherPage(activity)) {
            PerfLogger.error(TAG, "onActivityDestroyed, stopProcessor")
            stopProcessor()
        }
    }

    fun recordActivityStopped(activity: Activity?) {
        if (isLauncherPage(activity)) {
            PerfLogger.error(TAG, "onActivityStopped, stopProcessor")
            stopProcessor()
        }
    }

    fun recordActivityResumed(activity: Activity?) {
        if (isLauncherPage(activity) && !callbackNotified) {
            callbackNotified = true
            callback?.onLaunchResumed()
        }
    }

    fun setCallback(callback: LaunchProcessorCallback) {
        this.callback = callback
    }

    private fun recordLaunchInfo(
        parentSessionId: Long,
        currentUrl: String?,
        currentPageName: String?,
        isPush: Boolean
    ) {
        // stopProcessor removes this listener again.
        AppLauncherDispatcher.addListener(this)
        // Cold launches convert the wall-clock app start to uptime, e.g. start 1000, now 1600,
        // uptime 50000 gives 49400, so elapsedTime counts from app start; hot launches count from
        // this call.
        resumeUptime = if (COLD_TYPE == currentLaunchType) {
            AppLauncherMonitor.getAppStartTime() - System.currentTimeMillis() + SystemClock.uptimeMillis()
        } else {
            SystemClock.uptimeMillis()
        }
        // Milliseconds from app start to monitor init.
        launchCost = (AppLauncherMonitor.getMonitorInitTime() - AppLauncherMonitor.getAppStartTime())
        timeline.putParam(AppLaunchMonitor.KEYS.session, creationTime)
        timeline.putParam(
            AppLaunchMonitor.KEYS.launchType,
            if (currentLaunchType == COLD_TYPE) 1 else 2
        )
        timeline.putParam(
            AppLaunchMonitor.KEYS.isFirstInstall,
            if (GlobalStats.isFirstInstall) 1 else 0
        )
        timeline.putParam(
            AppLaunchMonitor.KEYS.installType,
            if ("UPDATE" == GlobalStats.installType) 1 else 0
        )
        timeline.putParam(AppLaunchMonitor.KEYS.parentSession, parentSessionId)
        timeline.putParam(AppLaunchMonitor.KEYS.isPush, if (isPush) 1 else 0)
        timeline.putParam(
            AppLaunchMonitor.KEYS.launchSource,
            if (isNoPriorLaunch()) 1 else 2
        )
        timeline.putParam(AppLaunchMonitor.KEYS.fullPageName, currentPageName ?: "null")
        PageTracker.startTime = creationTime
        if (!currentUrl.isNullOrBlank()) {
            timeline.putParam(AppLaunchMonitor.KEYS.url, currentUrl)
        }
        // Runs after all parameters are set; AppLauncherLifeCycle answers with launch nodes 1 and
        // 2.
        this.callback?.onPageChanged()
    }

    private fun stopProcessor() {
        // Removes the listener added in recordLaunchInfo before telling the owner the launch
        // finished.
        AppLauncherDispatcher.removeListener(this)
        this.callback?.onLaunchFinished()
    }

    /**
     * Posted to the main looper to send node 1008 for the page; it keeps the activity reference
     * until it runs.
     */
    private class DelayedPageReport(
        private val pageName: String,
        private val activity: Activity?
    ) : Runnable {
        override fun run() {
            val launchNode: Int = 1008
            AELauncherManager.dispatchLaunchNode(launchNode, pageName, activity)
        }
    }

    /**
     * Sends the same node 1008 report, scheduled from the dispatcher retry path.
     */
    private class DelayedPageReportRetry(
        private val pageName: String,
        private val activity: Activity?
    ) : Runnable {
        override fun run() {
            val launchNode: Int = 1008
            AELauncherManager.dispatchLaunchNode(launchNode, pageName, activity)
        }
    }
}
