/*
 * Wraps a launcher Task so that each run is traced in DAGTraceX, timed with TimeTracer and
 * recorded in AELaunchMonitor. Failures are logged and not rethrown.
 */
package launcher.task

import com.bralelix.common.util.TimeTracer
import com.bralelix.module.launcher.monitor.AELaunchMonitor
import com.taobao.android.job.core.task.DelegateTask
import com.taobao.android.job.core.task.Task
import com.taobao.android.launcher.statistics.trace.DAGTraceX
import launcher.log.LauncherLog

/**
 * 装饰器层的耗时采集：在执行真实 Task 前后记录耗时，写入 DAGTraceX 和 AELaunchMonitor。
 */
internal class TimedDelegateTask(task: Task<String, Void>) : DelegateTask<String, Void>(task) {

    override fun execute(): Void? {
        val taskId = id
        DAGTraceX.beginSection(taskId)
        val recordRef = TimeTracer.start(taskId)
        try {
            // A Throwable from the wrapped task does not propagate. Its message is added to the
            // error info, it is logged, and execute returns null.
            return targetTask.execute()
        } catch (e: Throwable) {
            AELaunchMonitor.addErrorInfo(taskId to e.localizedMessage)
            reportFailure(e)
        } finally {
            // The finally block closes the timing record and the trace section on both success and
            // failure, so every run adds a task record.
            TimeTracer.end(recordRef)
            DAGTraceX.end()
            AELaunchMonitor.addTaskRecord(recordRef)
        }
        return null
    }

    fun reportFailure(throwable: Throwable) {
        throwable.printStackTrace()
        LauncherLog.error("AELauncherTask", "Execute task $id failed with exception: ", throwable)
    }

    companion object
}
