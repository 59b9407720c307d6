/*
 * Stand-in for the other version's analytics log (the maker's framework, not served): the line
 * goes to the app's log.
 */
package lib.platform.kit.base.middleware.analytics;

import com.global.seller.center.middleware.log.AppLog;

public class AnalyticsUtil {
    public static void log(String tag, String message) {
        AppLog.logInfo(tag, message);
    }
}
