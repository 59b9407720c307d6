/*
 * Gathers launch diagnostics in memory and reports them as one tracking event. Callers set install
 * and launch-time fields, mark an earlier process, and queue timed task records and error pairs.
 * scheduleCommit runs only in the main process and only once, posting commitIfNeeded to the main
 * looper after a delay. commitIfNeeded copies the common fields and adds switch, release and CPU
 * values. It then flattens both queues into bracketed strings, sends the event and logs it.
 */
package com.bralelix.module.launcher.monitor

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.monitor4.TrackUtil
import com.bralelix.common.util.TimeTracer
import com.bralelix.service.utils.Logger2
import com.bralelix.service.utils.ProcessHelper
import com.bralelix.service.utils.StringUtils
import com.bralelix.service.utils.SwitchState
import env.EnvProvider
import env.RuntimeManager
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.Pair
import launcher.log.DeviceUtils

object AELaunchMonitor {

    /**
     * scheduleCommit sets this when it queues the commit, not when the commit runs, and
     * addTaskRecord drops records from then on.
     */
    private val committed = AtomicBoolean(false)
    private val handler = Handler(Looper.getMainLooper())

    private val commonInfo = hashMapOf<String, String>()
    /**
     * ConcurrentLinkedQueue lets several threads offer records while commitIfNeeded iterates over
     * them.
     */
    private val taskRecords = ConcurrentLinkedQueue<TimeTracer.TimeRecord>()
    private val errorRecords = ConcurrentLinkedQueue<Pair<String, String>>()
    private var hasProcessBefore = false

    fun commitIfNeeded() {
        val info = hashMapOf<String, String>()
        info.putAll(commonInfo)
        info["startupAB"] = SwitchState.getFlagA().toString()
        info["hasProcessBefore"] = hasProcessBefore.toString()
        // The release value is the inverse of the env provider's enabled flag.
        info["release"] = (!RuntimeManager.getProvider(EnvProvider::class.java).isEnabled).toString()
        info["cpuCount"] = DeviceUtils.getCpuCount().toString()

        val sb = StringBuilder()
        sb.append("[")
        taskRecords.forEach {
            sb.append("{")
            sb.append(it.name)
            sb.append(":")
            sb.append(it.time)
            sb.append("}")
            sb.append(",")
        }
        // This strips the final comma. With no records, the builder holds only "[" and the result
        // is "[]". Two records give, for example, "[{init:12},{net:30}]".
        if (sb.endsWith(",")) sb.setLength(sb.length - 1)
        sb.append("]")
        info["taskInfo"] = sb.toString()

        sb.setLength(0)
        sb.append("[")
        errorRecords.forEach {
            sb.append("{")
            // Each error renders as {errorInfo:first|second}.
            sb.append("errorInfo").append(":")
            sb.append(it.first)
            sb.append("|")
            sb.append(it.second)
            sb.append("}")
            sb.append(",")
        }
        if (sb.endsWith(",")) sb.setLength(sb.length - 1)
        sb.append("]")
        info["errorInfo"] = sb.toString()

        TrackUtil.trackPropertiesEvent("AeLauncherCoreTaskInfo", info)
        Logger2.debug("AELaunchMonitor", "AeLauncherCoreTaskInfo: $info")
    }

    fun addErrorInfo(pair: Pair<String, String>?) {
        // Pairs whose first element is null or empty are ignored. Unlike task records, errors are
        // still accepted after a commit is scheduled.
        if (pair != null && StringUtils.isNotEmpty(pair.first)) {
            errorRecords.offer(pair)
        }
    }

    fun addTaskRecord(record: TimeTracer.TimeRecord?) {
        if (committed.get()) {
            return
        }
        if (record != null && StringUtils.isNotEmpty(record.name)) {
            taskRecords.offer(record)
        }
    }

    fun scheduleCommit(delayMs: Long, context: Context?) {
        if (!ProcessHelper.isMainProcess(context)) {
            return
        }

        // getAndSet lets only the first main-process call post the commit, and later calls do
        // nothing whatever their delay.
        if (!committed.getAndSet(true)) {
            handler.postDelayed({ commitIfNeeded() }, delayMs)
        }
    }

    /**
     * Calling this again overwrites the earlier values before they are copied into the event.
     */
    fun putInstallInfo(isFirstInstall: String, isFirstLaunch: String, installType: String) {
        commonInfo["isFirstInstall"] = isFirstInstall
        commonInfo["isFirstLaunch"] = isFirstLaunch
        commonInfo["installType"] = installType
    }

    fun putLaunchTime(launchTime: String, launchAllTime: String) {
        commonInfo["launchTime"] = launchTime
        commonInfo["launchAllTime"] = launchAllTime
    }

    fun markProcessBefore() {
        hasProcessBefore = true
    }

}
