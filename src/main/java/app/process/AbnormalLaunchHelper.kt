package app.process

import android.app.Application
import android.os.Process
import abtest.task.SafeModeManager
import launchcontext.StartupContextHolder

/**
 * Ends a main process that the system started for no activity (a restart, a service, a receiver)
 * while the app keeps crashing at start: with no activity to show it, safe mode cannot help, and
 * the process would only crash again.
 */
object AbnormalLaunchHelper {

    fun killIfAbnormalLaunch(app: Application) {
        if (!ProcessUtils2.isMainProcess(app)) return
        if (SafeModeManager.getStartupCrashCount() < 2) return
        if (StartupContextHolder.getStartupContext().isAbnormal()) {
            Process.killProcess(Process.myPid())
        }
    }
}
