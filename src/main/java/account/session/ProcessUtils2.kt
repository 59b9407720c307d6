/*
 * Classifies the current process into a numeric type by its name and maps those types to labels.
 * The main process, or a name without a colon, gives 0. A suffix of channel or privacy after the
 * colon gives 1 or 2, and any other suffix or a failure gives 100.
 */
package account.session

import android.content.Context
import com.bralelix.service.utils.ProcessHelper

object ProcessUtils2 {
    @JvmStatic
    fun getProcessType(context: Context): Int {
        try {
            val currentProcessName = getCurrentProcessName(context)
            if (currentProcessName == context.applicationInfo.processName) {
                return 0
            }
            val indexOf = currentProcessName.indexOf(":")
            if (indexOf == -1) {
                return 0
            }
            // For a process named pkg:privacy, the text after the first colon is privacy, so the
            // result is 2.
            val substring = currentProcessName.substring(indexOf + 1)
            return if (substring == "channel") {
                1
            } else if (substring == "privacy") {
                2
            } else {
                100
            }
        } catch (th: Throwable) {
            th.printStackTrace()
            return 100
        }
    }

    @JvmStatic
    fun getProcessLabel(processId: Int): String {
        try {
            // Any id other than 0, 1 or 2, including 100, is labeled OTHER.
            return when (processId) {
                0 -> "MAIN"
                1 -> "CHANNEL"
                2 -> "PRIVACY"
                else -> "OTHER"
            }
        } catch (th: Throwable) {
            th.printStackTrace()
            return "OTHER"
        }
    }

    fun getCurrentProcessName(context: Context): String {
        return ProcessHelper.getProcessName(context)
    }
}
