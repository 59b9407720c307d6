/*
 * Base class for scene-request tasks that reports per-request timing statistics. Subclasses run on
 * the business thread pool chosen in the constructor and fill a shared TaskStats during execution.
 * When the framework calls onStatsReady, a runnable is posted to the main thread that builds
 * string dimensions and numeric measures and logs them. It then checks timestamp ordering in debug
 * mode and commits everything to the monitor. executeWithDefaultCallback wires in
 * TaskResultCallback, which maps the OceanResult into the business result.
 */
package ocean;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.bralelix.service.task.task.TaskStats;
import com.bralelix.service.utils.AndroidUtil;
import com.bralelix.service.utils.Logger2;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.aliexpress.painter.util.NetWorkUtil;

import app.monitor.gdm.GdmMonitorCommitter;
import app.support.DeviceScore;
import app.task2.ResultCallback;
import app.task2.UiCallbackTask;
import app.threadpool.Cancellable;
import app.threadpool.PriorityThreadPools;
import appcontext.AppContextHolder;
import taskhost.TaskHost;

public abstract class OceanStatsTask extends UiCallbackTask<OceanResult> {
    /**
     * Shared by all instances and bound to the main looper, so every stats runnable runs on the UI
     * thread in the order it was posted.
     */
    public static Handler mainHandler2 = new Handler(Looper.getMainLooper());

    /**
     * Convenience constructor: no host, task id -1, no result callback, and callbacks not forced
     * onto the main thread.
     */
    public OceanStatsTask() {
        this(null, -1, null, false);
    }

    /**
     * The ordering checks only log, and only in debug mode; other builds skip them, and the stats
     * commit happens either way.
     */
    public final void reportStatsIfEnabled(TaskStats stats) {
        if (GdmNetConfig.getInstance().isDebugMode()) {
            validateStats(stats);
        }
    }

    /**
     * Each check compares an end timestamp with its start, or a later phase with an earlier one,
     * and logs both values plus their difference when the later one is smaller. The checks are
     * independent, so one stats object can log several errors; for example, executeTime 500 with
     * executeEndTime 480 logs a difference of -20.
     */
    public final void validateStats(TaskStats stats) {
        // Any zero or negative timestamp logs the whole stats and skips the ordering checks,
        // because differences against an unset value mean nothing. belverelRequestEndTime is not
        // in this list.
        if (stats.createTime <= 0
                || stats.scheduleExecuteTime <= 0
                || stats.submitTime <= 0
                || stats.executeTime <= 0
                || stats.belverelRequestTime <= 0
                || stats.gdmnetRequestTime <= 0
                || stats.doMtopRequestTime <= 0
                || stats.mtopRequestTime <= 0
                || stats.mtopRequestEndTime <= 0
                || stats.mtopJsonParseTime <= 0
                || stats.mtopJsonParseEndTime <= 0
                || stats.doMtopRequestEndTime <= 0
                || stats.parseResponseTime <= 0
                || stats.parseResponseEndTime <= 0
                || stats.gdmnetRequestEndTime <= 0
                || stats.scheduleFinishTime <= 0
                || stats.taskDoneCallbackTime <= 0
                || stats.taskDoneCallbackEndTime <= 0
                || stats.executeEndTime <= 0
                || stats.callbackTime <= 0
                || stats.callbackEndTime <= 0
                ) {
            // Logs the whole stats toString so the unset field can be found, then skips every
            // ordering check.
            Logger2.error("gdmsdk", "Error TaskStats:" + stats.toString());
            return;
        }

        // Scheduling must not come before creation; createTime 100 with scheduleExecuteTime 90
        // logs -10.
        if (stats.scheduleExecuteTime < stats.createTime) {
            Logger2.error("gdmsdk", "Error scheduleExecuteTime=" + stats.scheduleExecuteTime
                    + ", createTime=" +stats.createTime
                    +", createTime-scheduleExecuteTime=" + (stats.scheduleExecuteTime-stats.createTime)
            );
        }

        // This check and the next two bound the whole task span, from scheduling or creation to
        // the caller's callback.
        if (stats.callbackTime < stats.scheduleExecuteTime) {
            Logger2.error("gdmsdk", "Error callbackTime=" + stats.callbackTime
                            + ", scheduleExecuteTime=" +stats.scheduleExecuteTime
                            +", totalTime=" + (stats.callbackTime-stats.scheduleExecuteTime)
            );
        }

        if (stats.callbackEndTime < stats.scheduleExecuteTime) {
            Logger2.error("gdmsdk", "Error callbackEndTime=" + stats.callbackEndTime
                            + ", scheduleExecuteTime=" +stats.scheduleExecuteTime
                            +", bussinessTotalTime=" + (stats.callbackEndTime-stats.scheduleExecuteTime)
            );
        }

        if (stats.callbackEndTime < stats.createTime) {
            Logger2.error("gdmsdk", "Error callbackEndTime=" + stats.callbackEndTime
                    + ", createTime=" +stats.createTime
                    +", absTotalTime=" + (stats.callbackEndTime-stats.createTime)
            );
        }

        if (stats.executeEndTime < stats.executeTime) {
            Logger2.error("gdmsdk", "Error executeEndTime=" + stats.executeEndTime
                    + ", executeTime=" +stats.executeTime
                    +", executeTime=" + (stats.executeEndTime-stats.executeTime)
            );
        }

        // The end time is exempt from the zero check, so an end time left at 0 is caught here
        // instead, because 0 is below any positive start.
        if (stats.belverelRequestEndTime < stats.belverelRequestTime) {
            Logger2.error("gdmsdk", "Error belverelRequestEndTime=" + stats.belverelRequestEndTime
                    + ", belverelRequestTime=" +stats.belverelRequestTime
                    +", belverelRequestTime=" + (stats.belverelRequestEndTime-stats.belverelRequestTime)
            );
        }

        // The gdmnet, doMtop, mtop, JSON parse and response parse pairs below follow the same
        // end-not-before-start rule for the other request phases stamped into the same stats.
        if (stats.gdmnetRequestEndTime < stats.gdmnetRequestTime) {
            Logger2.error("gdmsdk", "Error gdmnetRequestEndTime=" + stats.gdmnetRequestEndTime
                    + ", gdmnetRequestTime=" +stats.gdmnetRequestTime
                    +", gdmnetRequestTime=" + (stats.gdmnetRequestEndTime-stats.gdmnetRequestTime)
            );
        }

        if (stats.doMtopRequestEndTime < stats.doMtopRequestTime) {
            Logger2.error("gdmsdk", "Error doMtopRequestEndTime=" + stats.doMtopRequestEndTime
                    + ", doMtopRequestTime=" +stats.doMtopRequestTime
                    +", doMtopRequestTime=" + (stats.doMtopRequestEndTime-stats.doMtopRequestTime)
            );
        }

        if (stats.mtopRequestEndTime < stats.mtopRequestTime) {
            Logger2.error("gdmsdk", "Error mtopRequestEndTime=" + stats.mtopRequestEndTime
                    + ", mtopRequestTime=" +stats.mtopRequestTime
                    +", mtopRequestTime=" + (stats.mtopRequestEndTime-stats.mtopRequestTime)
            );
        }

        if (stats.mtopJsonParseEndTime < stats.mtopJsonParseTime) {
            Logger2.error("gdmsdk", "Error mtopJsonParseEndTime=" + stats.mtopJsonParseEndTime
                    + ", mtopJsonParseTime=" +stats.mtopJsonParseTime
                    +", mtopJsonParseTime=" + (stats.mtopJsonParseEndTime-stats.mtopJsonParseTime)
            );
        }

        if (stats.parseResponseEndTime < stats.parseResponseTime) {
            Logger2.error("gdmsdk", "Error parseResponseEndTime=" + stats.parseResponseEndTime
                    + ", parseResponseTime=" +stats.parseResponseTime
                    +", parseResponseTime=" + (stats.parseResponseEndTime-stats.parseResponseTime)
            );
        }

        if (stats.taskDoneCallbackEndTime < stats.taskDoneCallbackTime) {
            Logger2.error("gdmsdk", "Error taskDoneCallbackEndTime=" + stats.taskDoneCallbackEndTime
                    + ", taskDoneCallbackTime=" +stats.taskDoneCallbackTime
                    +", taskDoneCallbackProcessTime=" + (stats.taskDoneCallbackEndTime-stats.taskDoneCallbackTime)
            );
        }

        // Queue wait: execution must not start before submission to the pool.
        if (stats.executeTime < stats.submitTime) {
            Logger2.error("gdmsdk", "Error executeTime=" + stats.executeTime
                    + ", submitTime=" +stats.submitTime
                    +", scheduleWaitTime=" + (stats.executeTime-stats.submitTime)
            );
        }

        if (stats.callbackEndTime < stats.callbackTime) {
            Logger2.error("gdmsdk", "Error callbackEndTime=" + stats.callbackEndTime
                    + ", callbackTime=" +stats.callbackTime
                    +", bussinessProcessTime=" + (stats.callbackEndTime-stats.callbackTime)
            );
        }
    }

    @Override
    public final void onStatsReady(final TaskStats taskStats) {
        mainHandler2.post(new Runnable() {
            @Override
            public void run() {
                // Any Throwable from gathering device info or committing is logged and swallowed,
                // so a reporting failure cannot crash the main thread.
                try {
                    // 打点信息：
                    final Map<String, String> dimensions = new HashMap<>();

                    // dimensions:
                    dimensions.put("api", taskStats.name);
                    // Country, connection type, device model, device level and app version are
                    // read at report time on the main thread, not taken from the stats.
                    dimensions.put("country", AndroidUtil.getCountryCode());
                    // The result code and the boolean flags are turned into strings with
                    // String.valueOf, so true becomes "true".
                    dimensions.put("ret", String.valueOf(taskStats.resultCode));
                    dimensions.put("connType", NetWorkUtil.getConnectTypeName());
                    dimensions.put("connectionType", taskStats.connectionType);
                    dimensions.put("deviceModel", AndroidUtil.getDeviceModel());
                    dimensions.put("deviceLevel", DeviceScore.getScoreLevelName());
                    dimensions.put("version", AndroidUtil.getVersionName(AppContextHolder.getContext()));
                    dimensions.put("isMainThreadCallback", String.valueOf(taskStats.isMainThreadCallback));
                    dimensions.put("isSyncRequestMtop", String.valueOf(taskStats.isSyncRequestMtop));
                    dimensions.put("isSessionExpired", String.valueOf(taskStats.isSessionExpired));
                    dimensions.put("isSSL", String.valueOf(taskStats.isSSL));

                    // measures:
                    final Map<String, Double> measures = new HashMap<>();
                    // Each duration measure is end minus start as a double, in whatever unit the
                    // two timestamps share; the belverel pair uses SystemClock.uptimeMillis, so a
                    // start of 1000 and an end of 1250 yield 250.0. An unset stamp of 0 is
                    // subtracted as it is, and the value is still committed.
                    measures.put("createTime-scheduleExecuteTime", (double) (taskStats.scheduleExecuteTime - taskStats.createTime));
                    measures.put("totalTime", (double) (taskStats.callbackTime - taskStats.scheduleExecuteTime));
                    measures.put("bussinessTotalTime", (double) (taskStats.callbackEndTime - taskStats.scheduleExecuteTime));
                    measures.put("absTotalTime", (double) (taskStats.callbackEndTime - taskStats.createTime));
                    measures.put("executeTime", (double) (taskStats.executeEndTime - taskStats.executeTime));
                    measures.put("belverelRequestTime", (double) (taskStats.belverelRequestEndTime - taskStats.belverelRequestTime));
                    measures.put("gdmnetRequestTime", (double) (taskStats.gdmnetRequestEndTime - taskStats.gdmnetRequestTime));
                    measures.put("doMtopRequestTime", (double) (taskStats.doMtopRequestEndTime - taskStats.doMtopRequestTime));
                    measures.put("mtopRequestTime", (double) (taskStats.mtopRequestEndTime - taskStats.mtopRequestTime));
                    measures.put("mtopJsonParseTime", (double) (taskStats.mtopJsonParseEndTime - taskStats.mtopJsonParseTime));
                    measures.put("parseResponseTime", (double) (taskStats.parseResponseEndTime - taskStats.parseResponseTime));
                    measures.put("taskDoneCallbackProcessTime", (double) (taskStats.taskDoneCallbackEndTime - taskStats.taskDoneCallbackTime));
                    measures.put("scheduleWaitTime", (double) (taskStats.executeTime - taskStats.submitTime));
                    measures.put("bussinessProcessTime", (double) (taskStats.callbackEndTime - taskStats.callbackTime));
                    // The device score is looked up at report time, not taken from the stats.
                    measures.put("deviceScore", (double) DeviceScore.getDeviceScore());

                    // From here the measures are copied straight from the stats with no
                    // subtraction, because they are already single totals, sizes, speeds and
                    // counts.
                    measures.put("mtopTotalTime", (double) (taskStats.mtopTotalTime));
                    measures.put("mtopNetTotalTime", (double) (taskStats.mtopNetTotalTime));
                    measures.put("mtopWaitExecuteTime", (double) (taskStats.mtopWaitExecuteTime));
                    measures.put("mtopComputeWuaTime", (double) (taskStats.mtopComputeWuaTime));
                    measures.put("mtopComputeMiniWuaTime", (double) (taskStats.mtopComputeMiniWuaTime));
                    measures.put("firstDataTime", (double) (taskStats.firstDataTime));
                    measures.put("serverRT", (double) (taskStats.serverRT));
                    measures.put("recDataTime", (double) (taskStats.recDataTime));
                    measures.put("oneWayTime_ANet", (double) (taskStats.oneWayTime_ANet));
                    measures.put("sendWaitTime", (double) (taskStats.sendWaitTime));
                    measures.put("processTime", (double) (taskStats.processTime));
                    measures.put("sendSize", (double) (taskStats.sendSize));
                    measures.put("recvSize", (double) (taskStats.recvSize));
                    measures.put("dataSpeed", (double) (taskStats.dataSpeed));
                    measures.put("retryTimes", (double) (taskStats.retryTimes));

                    // Logged before the checks and the commit, so the values are visible even if
                    // the commit throws.
                    Logger2.info("gdmsdk", "gdmStats dimensions:" + dimensions);
                    Logger2.info("gdmsdk", "gdmStats measures:" + measures);

                    // Debug-only ordering checks run after logging and before the commit; since
                    // they only log, a bad ordering never stops the commit.
                    OceanStatsTask.this.reportStatsIfEnabled(taskStats);

                    //采用自定义平台打点
                    GdmMonitorCommitter.commitMonitor("gdmsdk", "gdmStats", dimensions, measures);
                } catch (Throwable e) {
                    Logger2.logThrowable("gdmsdk", e);
                }
            }
        });

        super.onStatsReady(taskStats);
    }

    public OceanStatsTask(TaskHost taskHost, int taskId, ResultCallback resultCallback, boolean mainThreadCallback){
        super(taskId, resultCallback, mainThreadCallback);
        // Every task built through this constructor, including through the no-argument one, runs
        // on the business priority pool.
        setScheduler(PriorityThreadPools.getBusiPool());
    }

    public void executeWithDefaultCallback() {
        // Starts the task with a fresh TaskResultCallback, which copies the OceanResult into the
        // business result and then notifies the caller's callback.
        executeWithCallback(new TaskResultCallback());
    }

    @Override
    public void onFinish(Cancellable<OceanResult> cancellable) {
        super.onFinish(cancellable);
    }
}
