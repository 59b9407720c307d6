/*
 * Keeps a process-wide list of weak references to activities, plus a weak reference to the current
 * one, reached through getInstance. push appends an entry and then drops stale ones, and
 * onActivityStopped drops the stopped activity. setCurrent and clearCurrent update the current
 * reference and log the chain of live activity class names. The weak references let activities be
 * collected while still listed.
 */
package app.utils;

import android.app.Activity;

import com.global.seller.center.middleware.log.AppLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 搜集各个页面的弱引用，并记录当前页面
 */
public class ActivityTracker {
    /**
     * Insertion order is kept, so the logged chain runs from the oldest entry to the newest.
     */
    public ArrayList<WeakReference<Activity>> activities = new ArrayList<>(8);

    public WeakReference<Activity> currentActivity;

    public static class InstanceHolder {
        public static ActivityTracker INSTANCE = new ActivityTracker();

        public static ActivityTracker getInstance() {
            return INSTANCE;
        }
    }

    public static ActivityTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    public ActivityTracker() {
    }

    /**
     * Removes entries whose reference is null or cleared, whose activity is finishing or
     * destroyed, or whose activity is the given one. Passing null removes only stale entries.
     */
    public final void pruneActivities(Activity exclude) {
        for (int i = 0; i < activities.size(); i++) {
            WeakReference<Activity> wa = activities.get(i);
            if (wa == null || wa.get() == null ||
                    (wa.get().isFinishing() || wa.get().isDestroyed()) ||
                    wa.get() == exclude) {
                activities.remove(i);
                // Steps back so that the element shifted into slot i by the removal is checked as
                // well.
                i--;
            }
        }
    }

    public final void logTrace() {
        StringBuilder sb = new StringBuilder("activity task: ");
        for (int i = 0; i < activities.size(); i++) {
            WeakReference<Activity> wa = activities.get(i);
            Activity activity = null;
            if (wa != null && wa.get() != null) {
                activity = wa.get();
            }
            // Example: two live activities A and B produce "activity task:  -> A -> B".
            if (activity != null) {
                sb.append(" -> ").append(activity.getClass().getSimpleName());
            }
        }
        AppLog.logInfo("pageTrack", sb.toString());
    }

    public void onActivityStopped(Activity activity) {
        pruneActivities(activity);
    }

    public void push(Activity activity) {
        activities.add(new WeakReference<>(activity));
        pruneActivities(null);
    }

    public void setCurrent(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        logTrace();
    }

    public void clearCurrent(Activity activity) {
        // Clears the reference only when the given activity is the current one, so a late call for
        // an older activity leaves the current reference in place.
        if (currentActivity != null && currentActivity.get() != null && currentActivity.get() == activity) {
            currentActivity = null;
        }
        logTrace();
    }
}
