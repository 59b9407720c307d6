/*
 * Stand-in for the other app version's plug-in debug log (its framework, which no file holds): a
 * page's debug message goes to the log.
 */
package shared.mobile.qap.core.log;

import android.content.Context;
import android.util.Log;

public class QAPDebugUtils {
    public static void e(Context context, String message) {
        Log.d("QAPDebug", message);
    }
}
