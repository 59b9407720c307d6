/*
 * Locates crash logs in a "crash" folder under the app's internal files directory, creating the
 * folder on demand. Each day has its own file, named with the current date as yyyyMMdd followed by
 * .txt.
 */
package app.crash

import appcontext.AppContextHolder
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object CrashLogDir {
    val TAG = CrashLogDir::class.java.canonicalName

    fun getCrashDir(): File {
        val context = AppContextHolder .getContext()
        val crashDir = File(context.filesDir, "crash")
        if (!crashDir.exists()) {
            crashDir.mkdirs()
        }
        return crashDir
    }

    fun getCrashLogFile(): File {
        // The date uses the device's default locale and time zone, so the day boundary follows
        // local time.
        val dateFormatter = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        val date = dateFormatter.format(Date())
        val crashFileName = "$date.txt"
        return File(getCrashDir(), crashFileName)
    }

}
