/*
 * Stand-in for the seller-center framework's runtime helper under another of its packages (the
 * maker's framework, not served): lib.common.base.core.framework.runtime.env's, a delayed task on
 * the main thread, and the app's open pages (app.utils.ActivityTracker).
 */
package base.seller.center.foundation.kit.core.runtime;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.utils.ActivityTracker;

public class AppRuntimeUtils extends lib.common.base.core.framework.runtime.env.AppRuntimeUtils {
    public static void postDelayed(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    public static Tracker getActivityTracker() {
        return new Tracker();
    }

    public static class Tracker {
        public List<Activity> getActivityTasks() {
            List<Activity> pages = new ArrayList<>();
            for (WeakReference<Activity> page : ActivityTracker.getInstance().activities) {
                if (page.get() != null) {
                    pages.add(page.get());
                }
            }
            return pages;
        }
    }
}
