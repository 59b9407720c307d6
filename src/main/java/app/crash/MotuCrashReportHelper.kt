package app.crash

import android.app.Application
import app.crash3.CrashHandler
import com.bralelix.service.utils.ProcessHelper

/**
 * The crash reporter's set-up: installs the app's crash handler once, with a listener that writes
 * each uncaught exception to the day's crash log (CrashReportWriter writes in debug only), with
 * the thread and process; the handler then hands the crash to the handler that was there before.
 */
object MotuCrashReportHelper {
    @Volatile
    private var installed = false

    @JvmStatic
    fun init(app: Application?, enabled: Boolean) {
        if (app == null || !enabled) {
            return
        }
        synchronized(this) {
            if (installed) {
                return
            }
            installed = true
        }
        val processName = ProcessHelper.getProcessName(app)
        CrashHandler.getInstance().addListener { thread, throwable ->
            CrashReportWriter.writeCrashReport(
                throwable,
                mapOf("thread" to thread.name, "process" to processName)
            )
        }
        CrashHandler.getInstance().install()
    }
}
