/*
 * Drives app startup by building one launch scheduler for the current process and forwarding app
 * lifecycle milestones to it. `init` or `initLauncher` must run first: they register the launch
 * runtime, parameters, switches and lifecycle callbacks, create `sScheduler`, and subscribe this
 * object to launch events; until then every dispatch call is silently skipped through the
 * null-safe scheduler calls. Boot-finished can be reached in two ways: through a page-loaded
 * launch event posted to the main thread, or through the delayed backup path started by
 * `invokeBootFinishedBackupLogic`. The `bootFinishExecuted` flag lets only the first one through.
 * When perf logging is enabled, stage timings from the reporter are collected in `stageCosts`.
 */
package com.bralelix.app.init.launcherImpl

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

import com.bralelix.component.monitor.launch.AELauncherManager
import com.bralelix.component.monitor.launch.AppLauncherMonitor
import com.bralelix.component.monitor.launch.LaunchCallback
import com.bralelix.component.performance.DeviceEvaluateManager
import com.bralelix.module.launcher.monitor.AELaunchMonitor
import com.bralelix.module.launcher.monitor.StartupPerfManager
import com.bralelix.service.utils.Logger2
import com.bralelix.service.utils.ProcessHelper
import com.taobao.android.job.core.DAGStage
import com.taobao.android.job.core.task.ExecutionSummary
import com.taobao.android.launcher.LaunchScheduler
import com.taobao.android.launcher.common.api.params.LaunchParamProvider
import com.taobao.android.launcher.common.api.runtime.LaunchRuntimeProvider
import com.taobao.android.launcher.common.api.switches.LaunchSwitchProvider
import com.taobao.android.launcher.config.Configuration
import com.taobao.android.launcher.config.Generator
import com.taobao.android.launcher.report.ExecutionReporter

import java.util.concurrent.atomic.AtomicBoolean

import appcontext.AppContextHolder
import launcher.impl.AppLaunchRuntime
import launcher.impl.DefaultParamFactory
import launcher.impl.LauncherSwitchImpl
import perflog.PerfLogger
import perflog.PerfTimer
import app.launcher.tasks.StartupTaskProvider
import launcher.SchedulerFactory
import launcher.task.TimedTaskFactory
import broadcast.BroadcastHelper

object AELauncherController : LaunchCallback {

    /**
     * Created on first use and bound to the main looper, so anything posted here runs on the UI
     * thread whatever thread posts it.
     */
    val mUIHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Stays null until `initLauncher` runs; callers use safe calls, so schedule and dispatch do
     * nothing before initialization.
     */
    private var sScheduler: LaunchScheduler? = null

    private var sApplication: Application? = null

    /**
     * One-shot guard for `dispatchBootFinished`; once set it is never reset for the life of this
     * object.
     */
    private val bootFinishExecuted = AtomicBoolean(false)

    private var sGenerator: Generator<String>? = null

    /**
     * Set from the message of launch event 1005; while it is null, the backup path treats the
     * first activity as not yet created.
     */
    private var sFirstActivityName: String? = null

    private val TAG = "AELauncherController"

    /**
     * Holds the head, tail and c stage durations; it is never cleared, so the logged sum covers
     * every entry added so far.
     */
    private val stageCosts: MutableList<Long> = mutableListOf()

    fun init(application: Application, startTime: Long) {
        // The generator is chosen per application by the factory, and setup then continues through
        // `initLauncher`.
        val generator: Generator<String> = ProcessGeneratorFactory.createGenerator(application)
        initLauncher(application, startTime, generator)
    }

    fun initLauncher(application: Application, startTime: Long, generator: Generator<String>) {
        val launchRuntime: AppLaunchRuntime = AppLaunchRuntime(application, application, application.packageName, startTime)
        LaunchRuntimeProvider.getInstance().setLaunchRuntime(launchRuntime)
        LaunchParamProvider.getInstance().setParamFactory(DefaultParamFactory)
        LaunchSwitchProvider.getInstance().setLaunchSwitch(LauncherSwitchImpl)
        application.registerActivityLifecycleCallbacks(AppLifecycleCallbacks(application))
        setupStagePrinter()

        // The config joins the timed task factory, the startup task provider and the given
        // generator under the "default" biz switch.
        val taskFactory = TimedTaskFactory()
        val provider = StartupTaskProvider()
        val builder =
            Configuration.Builder(taskFactory, provider, generator).bizSwitch("default")
        val config = builder.build()

        // The scheduler is created for the name of the current process, so each process gets a
        // scheduler built with this config.
        sScheduler = SchedulerFactory.createScheduler(ProcessHelper.getProcessName(application), config)
        sGenerator = generator
        sApplication = application
        AppLauncherMonitor.install(application)
        // Subscribed last, after the scheduler and application are stored, so an incoming event
        // always finds them set.
        AELauncherManager.addListener(this)
    }

    override fun onLaunchEvent(nodeCode: Int, msg: String, ext: Any?) {
        when (nodeCode) {
            // home, other or backup page loaded
            1006,
            1007,
            1008 -> {
                // Unsubscribing on the first page-loaded code makes this branch one-shot; later
                // page-loaded events never arrive here.
                AELauncherManager.removeListener(this)
                if (nodeCode == 1006) {
                    PerfLogger.debug(
                        TAG,
                        "onLaunchNode, bootFinishExecuted: ${bootFinishExecuted.get()}, NODE_LAUNCH_HOME_PAGE_LOADED, msg: $msg, ext: $ext"
                    )
                }
                if (nodeCode == 1007) {
                    PerfLogger.error(
                        TAG,
                        "onLaunchNode, bootFinishExecuted: ${bootFinishExecuted.get()}, NODE_LAUNCH_OTHER_PAGE_LOADED, msg: $msg, ext: $ext"
                    )
                }
                if (nodeCode == 1008) {
                    PerfLogger.error(
                        TAG,
                        "onLaunchNode, bootFinishExecuted: ${bootFinishExecuted.get()}, NODE_LAUNCH_PAGE_LOADED_BACKUP, msg: $msg, ext: $ext"
                    )
                }
                // Boot-finished is posted to the main thread instead of being run inline; the
                // atomic flag still stops a second run if the backup path also fires.
                mUIHandler.post(Runnable { runBootFinishedPost() })
                AELaunchMonitor.scheduleCommit(3000L, sApplication)
            }

            // first activity created
            1005 -> {
                // Recording the name makes the delayed backup check see that an activity exists,
                // so the backup does not finish boot.
                sFirstActivityName = msg
                dispatchFirstActivityCreated(null)
                Logger2.debug(TAG, "onLaunchNode $nodeCode $msg")
            }
        }
    }

    private fun runBootFinishedPost() {
        dispatchBootFinished(null)
    }

    private fun setupStagePrinter() {
        // The printer is installed only if perf logging is enabled when `initLauncher` runs;
        // otherwise no stage timings are collected.
        if (!PerfLogger.isEnabled()) return
        ExecutionReporter.setPrinter { stage, summary ->
            printStageCost(stage, summary)
        }
    }

    /**
     * Example: if head takes 40 ms, tail 30 ms and c 50 ms, then when c is reported the onCreate
     * log shows 120. The "m-a" cost is logged on its own and never added to the sum.
     */
    private fun printStageCost(stage: DAGStage<String, Void>, summary: ExecutionSummary) {
        when (stage.name) {
            "m-a-head" -> {
                stageCosts.add(PerfTimer.elapsedBetween(summary.endTime, summary.startTime))
            }

            "m-a-tail" -> {
                stageCosts.add(PerfTimer.elapsedBetween(summary.endTime, summary.startTime))
            }

            "m-a" -> {
                PerfLogger.debug(
                    TAG,
                    "attach stages cost: %d",
                    PerfTimer.elapsedBetween(summary.endTime, summary.startTime)
                )
            }

            "m-a-c" -> {
                stageCosts.add(PerfTimer.elapsedBetween(summary.endTime, summary.startTime))
                PerfLogger.debug(TAG, "onCreate stages cost: %d", stageCosts.sum())
            }
        }

        PerfLogger.warn(
            TAG,
            "-------onPrint, stage: ${stage.name}, summary: $summary"
        )
    }

    fun scheduleLaunch() {
        PerfLogger.warn(
            TAG,
            "--------------------scheduler?.schedule start--------------------"
        )
        // Does nothing if `initLauncher` has not created the scheduler.
        sScheduler?.schedule()
        PerfLogger.warn(
            TAG,
            "--------------------scheduler?.schedule end--------------------"
        )
    }

    private fun onAppCreated(context: Context) {
        // Boot is finished here only when no first activity has been recorded; the context is
        // passed on but not used.
        if (sFirstActivityName == null) {
            dispatchBootFinished(context)
        }
    }

    val firstActivityName: String?
        get() = sFirstActivityName

    val bootFinishExecutedMark: AtomicBoolean
        get() = bootFinishExecuted

    private fun postDelayedTask(ms: Long, task: Function0<Unit>) {
        // Runs the task on the main thread after `ms` milliseconds.
        mUIHandler.postDelayed(Runnable { runTask(task) }, ms)
    }

    private fun runTask(task: Function0<Unit>) {
        task.invoke()
    }

    /**
     * Executed only when the [Application.onCreate] 1000ms later does not receive a message for the first activity created.
     */
    fun invokeBootFinishedBackupLogic(context: Context) {
        // First check after 1000 ms; if an activity was created in the meantime, the whole backup
        // is skipped.
        postDelayedTask(1000L) {
            if (firstActivityName == null) {
                AELaunchMonitor.markProcessBefore()
                PerfLogger.error(
                    TAG,
                    "onAppCreated, ${bootFinishExecutedMark.get()}, firstActivityName == null"
                )
                // device levels 0 and 1 finish boot at once, others wait another second
                if (DeviceEvaluateManager.getDeviceLevel() == 0
                    || DeviceEvaluateManager.getDeviceLevel() == 1
                ) {
                    PerfLogger.error(
                        TAG,
                        "onAppCreated, postUIDelayedTask, if block to invoke OnBootFinshedBackup"
                    )
                    onAppCreated(context)
                } else {
                    PerfLogger.error(
                        TAG,
                        "onAppCreated, postUIDelayedTask delay 1000ms, else block to invoke OnBootFinshedBackup"
                    )
                    // The re-check in `onAppCreated` means an activity created during this extra
                    // second still cancels the backup; in that branch boot finishes about 2000 ms
                    // after the call.
                    postDelayedTask(1000L) {
                        onAppCreated(context)
                    }
                }
            }
        }
    }

    fun dispatchAppCreatedBegin(context: Context) {
        PerfLogger.warn(
            TAG,
            "--------------------scheduler?.asReceiver()?.onAppCreatedBegin start--------------------"
        )
        // Forwards the start of application creation to the scheduler's receiver, with logs
        // marking its start and end.
        sScheduler?.asReceiver()?.onAppCreatedBegin(context)
        PerfLogger.warn(
            TAG,
            "--------------------scheduler?.asReceiver()?.onAppCreatedBegin end--------------------"
        )
    }

    fun dispatchAppCreated(context: Context) {
        PerfLogger.warn(
            TAG,
            "--------------------scheduler?.asReceiver()?.onAppCreated start--------------------"
        )
        // Forwards completion of application creation to the scheduler's receiver.
        sScheduler?.asReceiver()?.onAppCreated(context)
        PerfLogger.warn(
            TAG,
            "--------------------scheduler?.asReceiver()?.onAppCreated end--------------------"
        )
    }

    /**
     * @param context unused
     */
    fun dispatchBootFinished(context: Context?) {
        // `getAndSet` returns the previous value atomically, so only the first caller, from the
        // main post or the backup path, sees false and runs the body.
        if (!bootFinishExecuted.getAndSet(true)) {
            StartupPerfManager.getInstance().onHomePageInteractiveV1()
            PerfLogger.warn(
                TAG,
                "--------------------scheduler?.asReceiver()?.onBootFinished start--------------------"
            )
            sScheduler?.asReceiver()?.onBootFinished()
            PerfLogger.warn(
                TAG,
                "--------------------scheduler?.asReceiver()?.onBootFinished end--------------------"
            )
            // Announces the boot-finished stage with a broadcast, sent through the context from
            // `AppContextHolder` and not the parameter.
            var intent = Intent("AELauncherStageEvent_onBootFinished")
            BroadcastHelper.getInstance(AppContextHolder.getContext()).sendBroadcast(intent)
        }
    }

    /**
     * @param context unused
     */
    fun dispatchFirstActivityCreated(context: Context?) {
        PerfLogger.warn(
            TAG,
            "--------------------scheduler?.asReceiver()?.onFirstActivityCreated start--------------------"
        )
        // The scheduler always receives null here, whatever context the caller passed.
        sScheduler?.asReceiver()?.onFirstActivityCreated(null)
        PerfLogger.warn(
            TAG,
            "--------------------scheduler?.asReceiver()?.onFirstActivityCreated end--------------------"
        )
    }
}
