/*
 * Supplies runners by wrapping each task in TimedDelegateTask, so every task it creates is timed
 * and traced.
 */
package launcher.task

import com.taobao.android.job.core.task.Task
import com.taobao.android.job.core.task.TaskFactory

/**
 * 为每个任务包一层耗时采集装饰器。
 */
internal class TimedTaskFactory : TaskFactory<String, Void> {
    override fun newRunner(task: Task<String, Void>): Task<String, Void> =
        TimedDelegateTask(task)
}
