/*
 * Stand-in for the seller-center framework's log reporter (the maker's framework, not served): the
 * report goes to the platform log.
 */
package lib.common.base.core.framework.service.report.log;

import android.util.Log;

public class LogReporter {
    public static void report(String log) {
        if (log != null) {
            Log.i("LogReporter", log);
        }
    }
}
