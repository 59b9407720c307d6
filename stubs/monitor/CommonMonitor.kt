/*
 * Stand-in for monitor.CommonMonitor, a monitoring helper that no registry serves: each tracked
 * point goes to the log with its parameters.
 */
package monitor

import android.util.Log

object CommonMonitor {
    @JvmStatic
    @JvmOverloads
    fun track(module: String, point: String, params: Map<String, String> = emptyMap()) {
        Log.i("CommonMonitor", "$module/$point $params")
    }
}
