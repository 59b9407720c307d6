/*
 * Ends the app's main process by finding the running process whose name equals the package name
 * and killing its pid.
 */
package app.velvarex

import android.app.ActivityManager
import android.content.Context
import android.os.Process

object ProcessKiller {
    /**
     * 结束当前应用进程
     *
     * @param context 上下文
     */
    @JvmStatic
    fun killAppProcess(context: Context) {
        val mActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return
        for (processInfo in mActivityManager.runningAppProcesses) {
            // Processes with any other name are not matched, and the loop stops at the first
            // match.
            if (processInfo.processName == context.getPackageName()) {
                Process.killProcess(processInfo.pid)
                break
            }
        }
    }
}
