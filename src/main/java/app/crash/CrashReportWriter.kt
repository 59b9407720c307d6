/*
 * Appends crash reports to the current day's crash log, but only when an app config exists and is
 * in debug mode. A report holds a timestamp, app and device info, one "key-> value" line per
 * parameter, the stack trace and a trailing blank line. Exceptions raised while writing are
 * swallowed, and the writer is closed in finally.
 */
package app.crash

import android.content.pm.PackageManager
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build
import appcontext.AppContextHolder
import appconfig.AppConfigHolder
import java.io.BufferedWriter
import java.io.FileWriter
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object CrashReportWriter {
    fun writeCrashReport(throwable: Throwable, params: Map<String, Any?>) {
        var pw: PrintWriter? = null
        try {
            // The null check comes first because appConfig can be null; then isDebug decides
            // whether anything is written.
            if (AppConfigHolder.getInstance().appConfig != null && AppConfigHolder.getInstance().appConfig.isDebug) {
                val crashFile = CrashLogDir.getCrashLogFile()
                // FileWriter opens in append mode, so all reports from the same day collect in one
                // file.
                pw = PrintWriter(BufferedWriter(FileWriter(crashFile, true)))
                pw.println(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()))
                writeDeviceInfo(pw)
                for ((key, value) in params) {
                    pw.println(key + "-> " + value)
                }
                throwable.printStackTrace(pw)
                pw.println()
                pw.flush()
            }
        } catch (ignore: Exception) {
        } finally {
            if (pw != null) {
                try {
                    pw.close()
                } catch (ignore: Exception) {
                }
            }
        }
    }

    /**
     * The app version line is skipped when there is no context or the package lookup fails. The
     * OS, vendor and model lines are always written.
     */
    fun writeDeviceInfo(pw: PrintWriter) {
        // App 信息
        val context = AppContextHolder .getContext()
        if (context != null) {
            try {
                val pManager = context.packageManager
                val pInfo = pManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
                if (pInfo != null) {
                    pw.print("App Version: ")
                    pw.print("Name: ")
                    pw.print(pInfo.versionName)
                    pw.print("; Code: ")
                    pw.println(pInfo.versionCode)
                }
            } catch (ignore: Exception) {
            }
        }

        // 基本信息
        pw.print("OS Version: ")
        pw.print("Android ")
        // Release, manufacturer and model come from the security SDK's Build replacement getters,
        // while SDK_INT is read from android.os.Build directly.
        pw.print(Build.VERSION.getRELEASE())
        pw.print("; Api ")
        pw.println(android.os.Build.VERSION.SDK_INT)
        pw.print("Vendor: ")
        pw.println(Build.getMANUFACTURER())
        pw.print("Model: ")
        pw.println(Build.getMODEL())
    }
}
