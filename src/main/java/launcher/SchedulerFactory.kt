/*
 * Chooses the launch scheduler for the current process, logging the process name and passing it
 * the given configuration and the shared launch runtime from LaunchRuntimeProvider.
 */
package launcher

import com.taobao.android.launcher.LaunchScheduler
import com.taobao.android.launcher.common.api.runtime.LaunchRuntimeProvider
import com.taobao.android.launcher.config.Configuration
import com.taobao.android.launcher.schedulers.MainScheduler
import launcher.log.LauncherLog

object SchedulerFactory {

    fun createScheduler(
        processName: String?,
        config: Configuration
    ): LaunchScheduler {
        val launchRuntime = LaunchRuntimeProvider.getInstance().launchRuntime
        var launcherScheduler: LaunchScheduler?

        val logger = LauncherLog
        logger.info("Scheduler Factory", "Create Scheduler for process: $processName")

        // All three branches build the same MainScheduler. A null or unrecognised process name
        // only adds an extra log line before falling back to it.
        launcherScheduler = if (processName == "com.alibaba.aliexpresshd") {
            MainScheduler(config, launchRuntime)
        } else if (processName == "com.alibaba.aliexpresshd:channel") {
            MainScheduler(config, launchRuntime)
        } else {
            logger.info("Scheduler Factory", "Invalid Process Name: $processName")
            MainScheduler(config, launchRuntime)
        }
        return launcherScheduler
    }
}
