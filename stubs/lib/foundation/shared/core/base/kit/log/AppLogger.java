/*
 * Stand-in for the other app version's log (its framework, which no file holds): the push and start
 * code's AppLogger, and a line under a tag.
 */
package lib.foundation.shared.core.base.kit.log;

public class AppLogger extends app.util7.AppLogger {
    public static void logWithTag(String tag, String message) {
        debug(tag, message);
    }
}
