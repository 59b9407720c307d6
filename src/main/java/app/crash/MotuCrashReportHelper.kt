package app.crash

import android.app.Application
import com.bralelix.service.utils.ProcessHelper

/**
 * The crash reporter's set-up: an uncaught exception is written to the day's crash log (through
 * CrashReportWriter, which writes in debug only) with the thread and process, then handed to the
 * handler that was there before.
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
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        val processName = ProcessHelper.getProcessName(app)
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            CrashReportWriter.writeCrashReport(
                throwable,
                mapOf("thread" to thread.name, "process" to processName)
            )
            previous?.uncaughtException(thread, throwable)
        }
    }
}
