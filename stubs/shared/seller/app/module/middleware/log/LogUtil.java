/*
 * Stand-in for the other app version's module log (its framework, which no file holds): each line
 * goes to the platform log under its module and tag.
 */
package shared.seller.app.module.middleware.log;

import android.util.Log;

public class LogUtil {
    public static void info(Object module, String tag, String message) {
        Log.i(tag, module + ": " + message);
    }

    public static void e(Object module, String tag, String message) {
        Log.e(tag, module + ": " + message);
    }

    public static void pageInfo(int pageId, Object module, String tag, String message) {
        Log.i(tag, module + " page " + pageId + ": " + message);
    }

    public static void beginPage(int pageId, String tag) {
        Log.i(tag, "page " + pageId + " begins");
    }

    public static void logException(String tag, Throwable error) {
        Log.w(tag, error);
    }
}
