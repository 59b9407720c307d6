/*
 * Stand-in for the other app version's page tracking (the maker's analytics, which no file holds):
 * logs a page's appearance and disappearance.
 */
package app.lib.core.base.middleware.track;

import android.app.Activity;
import android.util.Log;

public class UtTracker {
    public static void pageAppear(Activity activity, String pageName) {
        Log.d("UtTracker", "appear " + pageName + " " + activity.getClass().getSimpleName());
    }

    public static void pageDisappear(Activity activity) {
        Log.d("UtTracker", "disappear " + activity.getClass().getSimpleName());
    }
}
