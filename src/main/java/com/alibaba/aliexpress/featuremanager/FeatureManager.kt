/*
 * Coordinates installing and uninstalling on-demand modules and languages through a split-install
 * manager, and runs queued immediate module installs one after another. Requests enter through
 * execRequest or enqueueRequest. Queued requests wait in downloadQueue, and processDownloadQueue
 * starts them, except while the in-progress flag is set or when BaseApplication reports no
 * activities. A started task registers its session id in requestsBySession. The state listener
 * then updates the request's info, reports to InstallReporter, and calls resumeNextRequest when a
 * session installs, fails or is canceled; that runs pendingRequest first and otherwise the queue.
 * Failed requests collect in downloadFailedQueue and return to the queue a minute after the queue
 * drains.
 */
package com.alibaba.aliexpress.featuremanager

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import appcontext.AppContextHolder
import broadcast.BroadcastHelper
import com.bralelix.service.app.BaseApplication
import com.google.android.play.core.splitinstall.SplitInstallException
import splitinstall.SessionState
import splitinstall.SplitInstallManager
import splitinstall.SplitInstallManagerFactory
import splitinstall.SplitInstallRequest
import splitinstall.StateUpdatedListener
import tasks.Task
import app.monitor4.TrackUtil
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Created only through getOrCreateInstance. When enabled is false, getFeatureInfo returns null,
 * isFeatureInstalled reports true and execRequest does nothing, while the queue and retry methods
 * still run.
 */
class FeatureManager private constructor(applicationContext: Context, private val enabled: Boolean) {

    /**
     * The manager is built on first use and registers stateListener exactly once, so reading
     * installManager is what wires up the session updates handled below.
     */
    private val installManagerLazy = lazy {
        SplitInstallManagerFactory.create(applicationContext).also {
            it.registerListener(stateListener)
        }
    }

    val installManager: SplitInstallManager
        get() = installManagerLazy.value

    /**
     * Runs ahead of downloadQueue on the next resumeNextRequest call; a second setPendingRequest
     * before then replaces the first.
     */
    private var pendingRequest: FeatureRequest? = null
    /**
     * -1 means no session is known. Otherwise it holds the id of the latest session the listener
     * saw, which cancelAnyActiveSession cancels before a blocking install.
     */
    private var activeSessionId = AtomicInteger(-1)
    /**
     * Latest state from any session. attachTaskListeners passes it to onSuccess only when its
     * session id equals the task's result, which covers a state update that arrives before the
     * success callback.
     */
    private var lastState: SessionState? = null
    private val stateListenerLazy = lazy {
        // Updates for sessions missing from requestsBySession only refresh activeSessionId and
        // lastState. Known sessions update the request's info, state and error, get reported, and
        // then reach the request's own listener.
        StateUpdatedListener { state ->
            "onStateUpdate: ${state.describeSessionState()}"
            val sessionId = state.sessionId()
            activeSessionId.set(sessionId)
            val request = requestsBySession[sessionId]
            if (request != null) {
                when (state.status()) {
                    // downloading
                    2 -> {
                        requestsBySession[sessionId]?.info?.let { info ->
                            info.bytesDownloaded = state.bytesDownloaded()
                            info.totalBytes = state.totalBytesToDownload()
                            // Only the first downloading update stamps endTime; later updates find
                            // it non-negative and leave it.
                            if (info.endTime < 0) {
                                info.endTime = System.currentTimeMillis()
                            }
                        }
                    }

                    // downloaded or installing
                    3, 4 -> {
                        requestsBySession[sessionId]?.info?.let { info ->
                            info.bytesDownloaded = state.bytesDownloaded()
                            info.totalBytes = state.totalBytesToDownload()
                            // As with endTime above, only the first downloaded or installing
                            // update stamps lastUpdateTime.
                            if (info.lastUpdateTime < 0) {
                                info.lastUpdateTime = System.currentTimeMillis()
                            }
                        }
                    }

                    // installed
                    5 -> {
                        // Listeners are notified and the next install is started before this
                        // session is removed and reported.
                        notifyFeaturesInstalled(request.splits)
                        resumeNextRequest()
                        request.state = 0

                        requestsBySession.remove(sessionId)?.info?.let { info ->
                            info.bytesDownloaded = state.totalBytesToDownload()
                            info.totalBytes = state.totalBytesToDownload()
                            InstallReporter.reportStatus(info, 1)
                        }
                    }

                    // failed
                    6 -> {
                        request.state = 1
                        request.error = SplitInstallException(state.errorCode())

                        // The removed request goes to downloadFailedQueue, and
                        // processDownloadQueue later schedules retryFailedDownloads for it.
                        requestsBySession.remove(sessionId)?.let { failedRequest ->
                            failedRequest.info?.let { info ->
                                downloadFailedQueue.add(failedRequest)
                                InstallReporter.reportStatus(info, 2, state.errorCode())
                            }
                        }
                        resumeNextRequest()
                    }

                    // canceled
                    7 -> {
                        // isCancelledAndRetry is set only by cancelAnyActiveSession, just before a
                        // blocking install starts, so in that case the queue is not resumed.
                        // Instead the canceled request goes back on downloadQueue and the flag is
                        // cleared. If the request is already queued, the flag stays set.
                        if (!isCancelledAndRetry.get()) {
                            resumeNextRequest()
                        }
                        request.state = 2

                        val canceledRequest = requestsBySession.remove(sessionId)
                        if (canceledRequest != null && isCancelledAndRetry.get()) {
                            if (!downloadQueue.contains(canceledRequest)) {
                                downloadQueue.add(canceledRequest)
                                isCancelledAndRetry.set(false)
                            }
                        }
                        canceledRequest?.info?.let { info ->
                            InstallReporter.reportStatus(info, 3)
                        }
                    }

                    else -> Unit
                }

                // The request's listener sees every status, including those with no branch above,
                // after the bookkeeping is done.
                request.listener?.onStateUpdate(request, state)
            }
            lastState = state
        }
    }

    private val stateListener: StateUpdatedListener
        get() = stateListenerLazy.value

    /**
     * Maps session ids from successful start tasks to their requests. Entries leave on the
     * installed, failed or canceled states.
     */
    private val requestsBySession = mutableMapOf<Int, FeatureRequest>()
    private val listeners = mutableListOf<AllFeaturesInstalledListener>()
    private val featureInfos = mutableMapOf<String, SplitSessionInfo>()
    private val downloadQueue = ConcurrentLinkedQueue<FeatureRequest>()
    private val downloadFailedQueue = ConcurrentLinkedQueue<FeatureRequest>()
    /**
     * Serves as the in-progress flag. It is set when a queued or blocking install starts and
     * cleared on task failure and in resumeNextRequest; while it is set, processDownloadQueue
     * starts nothing.
     */
    private var isAllowMobileDataDownload = AtomicBoolean(false)
    /**
     * Set by cancelAnyActiveSession so that the canceled-state branch requeues the canceled
     * request instead of resuming the queue.
     */
    private var isCancelledAndRetry = AtomicBoolean(false)
    /**
     * Used only for the delayed retry. processDownloadQueue removes all its callbacks before
     * posting, so at most one retry is pending.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Module whose failed request is retried after the other failed requests
     */
    private val ucSoModule: String = "ucSo"

    companion object {
        private const val TAG = "FeatureManager"

        // built-in broadcast action
        const val ACTION_ON_ALL_FEATURE_INSTALLED = "FeatureManager_ACTION_ON_ALL_FEATURE_INSTALLED"

        @Volatile
        private var INSTANCE: FeatureManager? = null

        /**
         * Double-checked locking on the volatile INSTANCE: the first caller's enabled value wins,
         * and later calls ignore theirs. Only the application context of the given context is
         * kept.
         */
        @JvmStatic
        @JvmOverloads
        fun getOrCreateInstance(context: Context, enabled: Boolean = true): FeatureManager =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: FeatureManager(context.applicationContext, enabled).also { INSTANCE = it }
            }
    }

    fun getFeatureInfo(name: String): SplitSessionInfo? {
        if (!enabled) {
            return null
        }
        return featureInfos[name]
    }

    /**
     * Check if the specified module is already installed locally or not
     * @param feature The specified module to check
     * @return true if installed and false otherwise
     */
    fun isFeatureInstalled(feature: String): Boolean {
        // While disabled, every feature counts as installed.
        if (!enabled) {
            return true
        }
        return installManager.getInstalledModules().contains(feature)
    }

    /**
     * Check if targeted modules are already installed locally or not
     * @param allModule The specified modules to check
     * @return true if installed or false otherwise
     */
    @JvmOverloads
    fun areAllModulesInstalled(allModule: List<String>? = null): Boolean {
        // Unlike isFeatureInstalled, this ignores enabled and always queries the manager; a null
        // list is passed to ModuleSets.containsAll as is.
        val installedModule = installManager.getInstalledModules()
        return ModuleSets.containsAll(installedModule, allModule)
    }

    /**
     * Stores a request to execute, ahead of the download queue, when the current install ends.
     * @param request
     */
    fun setPendingRequest(request: FeatureRequest) {
        pendingRequest = request
    }

    /**
     * Executes an install or uninstall request for modules or languages
     */
    fun execRequest(request: FeatureRequest) {
        if (!enabled) {
            return
        }
        "execute request, splits: ${request.splits}"
        // Every request gets its info reset and stamped here, including the uninstall and deferred
        // paths that never use the queue.
        request.info.reset()
        request.info.startTime = System.currentTimeMillis()

        // Checks run in order: uninstall first, then isLanguage, then immediate. In the first two,
        // non-empty splits select modules and empty splits select languages. For example,
        // isLanguage true with splits [a] goes to installDeferredFeatures.
        if (request.isUninstall) {
            // UNINSTALL
            if (request.splits.isNotEmpty()) {
                uninstallDeferredFeatures(request)
            } else {
                uninstallDeferredLanguages(request)
            }
        } else if (request.isLanguage) {
            // DEFERRED INSTALL
            if (request.splits.isNotEmpty()) {
                installDeferredFeatures(request)
            } else {
                installDeferredLanguages(request)
            }
        } else {
            // IMMEDIATE INSTALL
            if (request.splits.isNotEmpty()) {
                if (request.isBlockDownload) {
                    request.info.stage = "featureBlockDownloadInstall"
                    request.info.detail = "feature"

                    // The canceled session's request is requeued by the listener's canceled
                    // branch.
                    cancelAnyActiveSession()

                    val builder = SplitInstallRequest.newBuilder()
                    val installedModule = installManager.getInstalledModules()
                    // Modules already installed are left out of the built request.
                    for (split in request.splits) {
                        if (!installedModule.contains(split)) {
                            builder.addModule(split)
                        }
                    }

                    val installRequest = builder.build()
                    "featureInstall, isBlockDownload: ${request.isBlockDownload}, builder: ${installRequest.moduleNames}"

                    InstallReporter.reportStart(request.info.splits, request.info.scene)

                    // Setting the flag keeps processDownloadQueue from starting queued installs
                    // while this install runs.
                    isAllowMobileDataDownload.set(true)
                    val task = installManager.startInstall(installRequest)
                    attachTaskListeners(task, request)
                } else {
                    enqueueRequest(request)
                }
            } else {
                // An immediate request with empty splits installs its languages directly,
                // bypassing the queue.
                installLanguages(request)
            }
        }
    }

    /**
     * Queues requests for the features that are not installed yet and starts downloading
     * @param allFeatures
     */
    @JvmOverloads
    fun enqueueMissingFeatures(allFeatures: List<String>? = null) {
        val installedModule = installManager.getInstalledModules()
        // ModuleSets.buildRequests builds the requests from the installed set; they are appended
        // after anything already queued.
        val requests = ModuleSets.buildRequests(installedModule, allFeatures)

        downloadQueue.addAll(requests)
        processDownloadQueue()
    }

    /**
     * Moves failed requests back to the download queue, the ucSo request last, and resumes downloading
     */
    fun retryFailedDownloads() {
        // Nothing moves until an activity exists.
        if (!BaseApplication.hasActivities()) {
            return
        }
        if (downloadFailedQueue.isEmpty()) {
            return
        }

        var requestWithUcSoModule: FeatureRequest? = null
        // ConcurrentLinkedQueue's weakly consistent iterator allows removal during the loop. If
        // several requests contain ucSo, requestWithUcSoModule ends up holding the last one found.
        for (item in downloadFailedQueue) {
            if (item.splits.contains(ucSoModule)) {
                downloadFailedQueue.remove(item)
                requestWithUcSoModule = item
            }
        }

        // Example: failed [A, ucSoReq, B] is appended to the queue as A, B, ucSoReq.
        downloadQueue.addAll(downloadFailedQueue)
        if (requestWithUcSoModule != null) {
            downloadQueue.add(requestWithUcSoModule)
        }
        downloadFailedQueue.clear()

        processDownloadQueue()
    }

    fun reportFeatureStatus(feature: String, needInstall: Boolean, installed: Boolean) {
        InstallReporter.reportFeature(feature, needInstall, installed)
    }

    private fun installLanguages(request: FeatureRequest) {
        request.info.stage = "languageInstall"
        request.info.detail = "lang"

        val installedLanguages = installManager.getInstalledLanguages()
        val builder = SplitInstallRequest.newBuilder()
        // Installed tags are skipped, and the rest become Locale objects. Unlike queued installs,
        // this path leaves the in-progress flag unchanged.
        request.languages.forEach { langTag ->
            if (!installedLanguages.contains(langTag)) {
                builder.addLanguage(Locale.forLanguageTag(langTag))
            }
        }
        val task = installManager.startInstall(builder.build())
        attachTaskListeners(task, request)
    }

    private fun uninstallDeferredLanguages(request: FeatureRequest) {
        request.info.stage = "deferredLanguageUninstall"
        request.info.detail = "lang"

        val installedLanguages = installManager.getInstalledLanguages()
        val languages = request.languages
            .filter { installedLanguages.contains(it) }
            .map { Locale.forLanguageTag(it) }
        // No task listeners are attached, so this request never enters requestsBySession or the
        // failed queue.
        installManager.deferredLanguageUninstall(languages)
    }

    private fun installDeferredLanguages(request: FeatureRequest) {
        request.info.stage = "deferredLanguageInstall"
        request.info.detail = "lang"

        val installedLanguages = installManager.getInstalledLanguages()
        // Only languages not yet installed are requested.
        val languages = request.languages
            .filter { !installedLanguages.contains(it) }
            .map { Locale.forLanguageTag(it) }
        val task = installManager.deferredLanguageInstall(languages)
        attachTaskListeners(task, request)
    }

    private fun installDeferredFeatures(request: FeatureRequest) {
        request.info.stage = "deferredFeatureInstall"
        request.info.detail = "feature"

        val installedModule = installManager.getInstalledModules()
        // Only modules not yet installed are requested.
        val splits = request.splits.filter { !installedModule.contains(it) }
        val task = installManager.deferredInstall(splits)
        attachTaskListeners(task, request)
    }

    private fun uninstallDeferredFeatures(request: FeatureRequest) {
        request.info.stage = "deferredFeatureUninstall"
        request.info.detail = "feature"

        val installedModule = installManager.getInstalledModules()
        // Only modules that are installed are passed for uninstall.
        val splits = request.splits.filter { installedModule.contains(it) }
        val task = installManager.deferredUninstall(splits)
        attachTaskListeners(task, request)
    }

    /**
     * Resume the next request from the pending queue or download the next item on the request queue
     * When current download success or fail
     */
    fun resumeNextRequest() {
        // Clearing the flag first lets the following execRequest or processDownloadQueue start a
        // new install.
        isAllowMobileDataDownload.set(false)

        val next = pendingRequest
        // pendingRequest is cleared before execRequest so that the next resumeNextRequest does not
        // run the same request again.
        if (next != null) {
            pendingRequest = null
            execRequest(next)
            return
        }
        processDownloadQueue()
    }

    private fun processDownloadQueue() {
        // An install in progress blocks queue processing, and so does the absence of any activity.
        if (isAllowMobileDataDownload.get()) {
            Log.e(TAG, "downloadByQueue, isDownloading true, return")
            return
        }
        if (!BaseApplication.hasActivities()) {
            Log.e(TAG, "downloadByQueue, hasOpenActivity false, return")
            return
        }
        if (downloadQueue.isNotEmpty()) {
            "downloadByQueue, downloadQueue.size: ${downloadQueue.size}"
            // Takes one request per call. installFromQueue calls back here when all of a request's
            // modules are installed, so fully installed requests are skipped one after another.
            val curRequest = downloadQueue.poll()
            curRequest?.let { installFromQueue(it) }
            return
        }

        // Retries wait until the queue is empty. They then run on the main thread after 60000 ms,
        // one minute, through retryFailedDownloads.
        if (downloadFailedQueue.isNotEmpty()) {
            "retryFailedModules delay 1 min, downloadFailedQueue size: ${downloadFailedQueue.size}"
            mainHandler.removeCallbacksAndMessages(null)
            mainHandler.postDelayed({ retryFailedDownloads() }, 60000)
        }
    }

    private fun installFromQueue(curRequest: FeatureRequest) {
        val installedModule = installManager.getInstalledModules()
        var canInstall = false

        val builder = SplitInstallRequest.newBuilder()
        for (split in curRequest.splits) {
            if (!installedModule.contains(split)) {
                builder.addModule(split)
                canInstall = true
            }
        }

        if (canInstall) {
            curRequest.info.reset()
            curRequest.info.startTime = System.currentTimeMillis()
            curRequest.info.stage = "featureDownloadByQueueInstall"
            curRequest.info.detail = "feature"

            val request = builder.build()
            "featureInstall, builder: ${request.moduleNames}"

            // activeSessionId is reset, and the state listener sets it from this session's first
            // update.
            activeSessionId.set(-1)
            isAllowMobileDataDownload.set(true)
            val task = installManager.startInstall(request)
            attachTaskListeners(task, curRequest)

        } else {
            processDownloadQueue()
        }
    }

    /**
     * A null request is ignored. Each call appends to the queue even if the request is already
     * there, and first tracks an event with the splits and scene.
     */
    fun enqueueRequest(request: FeatureRequest?) {
        if (request == null) {
            return
        }

        "addTasksToQueueAndToDownload, request: ${request.info.splits}"
        TrackUtil.trackPropertiesEvent("featureAddTaskToQueue", mutableMapOf(
            "splits" to request.info.splits,
            "bizScene" to request.info.scene
        ))

        downloadQueue.add(request)
        processDownloadQueue()
    }

    /**
     * Wires a start task's outcome into the session map, the failed queue and the request's own
     * listener.
     */
    private fun attachTaskListeners(task: Task<*>, request: FeatureRequest) {
        "addListener, this: ${task.describeTask()}, request.listener: ${request.listener}"

        // Task listeners are attached even when the request has no listener, so the session is
        // registered in requestsBySession and failures are queued for retry.
        request.listener.let { listener ->
            task.addOnSuccessListener { sessionId ->
                "${request.splits} onTaskSuccess, result: ${task.result}, this: ${task.describeTask()}"
                // The success result counts as a session id only when it is an Int. An id above
                // zero registers the session so that state updates find the request; 0 marks the
                // request done at once and reports it.
                val id = when (sessionId) {
                    is Int -> sessionId
                    else -> null
                }
                if (id != null && id > 0) {
                    requestsBySession[id] = request
                } else if (id == 0) {
                    request.state = 0
                    InstallReporter.reportStatus(request.info, 0)
                }

                val cachedState = lastState
                val passedState = if (cachedState != null && id != null && id > 0 && cachedState.sessionId() == id) {
                    cachedState
                } else {
                    null
                }
                listener?.onSuccess(request, passedState, sessionId)
            }
            task.addOnFailureListener { exception ->
                Log.e(TAG, "${request.splits} onTaskFailure, exception: ${exception.describeException()}, this: ${task.describeTask()}")
                // The flag is cleared and the request is queued for retry before
                // processDownloadQueue runs, so the next queued request can start immediately.
                // This also happens for failed deferred tasks.
                isAllowMobileDataDownload.set(false)
                downloadFailedQueue.add(request)
                request.state = 1
                request.error = exception
                processDownloadQueue()

                val splitException = exception as? SplitInstallException
                // Only error code -1 triggers the session-state query, and that query only logs
                // each state. When the exception is not a SplitInstallException, -9999 is
                // reported.
                if (splitException != null && splitException.errorCode == -1) {
                    checkForActiveDownloads(request)
                }
                InstallReporter.reportStatus(request.info, 2, splitException?.errorCode ?: -9999)
                listener?.onFailure(request, exception)
            }
            task.addOnCompleteListener { completedTask ->
                "${request.splits} onTaskComplete, task: ${completedTask.describeTask()}"
                listener?.onComplete(request, completedTask)
            }
        }
    }

    private fun cancelAnyActiveSession() {
        // With no known session there is nothing to cancel, and the retry flag stays unset.
        if (activeSessionId.get() == -1) {
            return
        }
        installManager.cancelInstall(activeSessionId.get())
        activeSessionId.set(-1)
        isCancelledAndRetry.set(true)
    }

    private fun checkForActiveDownloads(request: FeatureRequest) {
        // The request argument is not used here; the query result goes only to logActiveStates.
        val task = installManager.getSessionStates()
        task.addOnCompleteListener { logActiveStates(it) }
    }

    private fun logActiveStates(task: Task<List<SessionState>>) {
        "checkForActiveDownloads.onTaskComplete, task: ${task.describeTask()}"
        if (task.isSuccessful) {
            val result = task.result
            result.forEach { state ->
                "\tstate: ${state.describeSessionState()}"
            }
        }
    }

    private fun notifyFeaturesInstalled(splits: List<String>) {
        // The broadcast is sent only when areAllModulesInstalled holds with its default argument.
        // Listeners receive the just-installed splits either way.
        if (areAllModulesInstalled()) {
            val intent = Intent(ACTION_ON_ALL_FEATURE_INSTALLED)
            BroadcastHelper.getInstance(AppContextHolder.context).sendBroadcast(intent)
        }

        copyListeners()?.let { snapshot ->
            snapshot.forEach { listener ->
                if (listener is AllFeaturesInstalledListener) {
                    listener.onAllFeaturesInstalled(splits)
                }
            }
        }
    }

    /**
     * Copies the listeners under their lock so callbacks run without holding it; returns null when
     * there are none.
     */
    private fun copyListeners(): Array<Any>? {
        synchronized(listeners) {
            return if (listeners.isNotEmpty()) listeners.toTypedArray<Any>() else null
        }
    }
}
