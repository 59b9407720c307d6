/*
 * Keeps a list of live activities and a count of started ones from activity lifecycle callbacks,
 * skipping any activity whose class matches the excluded list (SplashActivity by default).
 * onActivityCreated and onActivityDestroyed maintain the list, which getTopActivity reads from the
 * end. onActivityStarted and onActivityStopped move the counter. The start that lifts it from zero
 * fires onForeground on every registered listener, and the stop that brings it to zero or below
 * fires onBackground. isAppForeground and isAppBackground read the same counter.
 */
package com.alibaba.aliexpress.seller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.bralelix.app.SplashActivity;

import java.util.ArrayList;
import java.util.List;

public class AEActivityManager implements Application.ActivityLifecycleCallbacks, ForegroundDetector {

    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance sees a fully
     * constructed object.
     */
    private static volatile AEActivityManager instance;
    private final List<ForeBackListener> listeners = new ArrayList<>();
    private final List<Class<? extends Activity>> excludedActivities = new ArrayList<>();
    /**
     * Non-excluded activities in creation order; the last element is treated as the top one. Not
     * guarded by a lock, unlike listeners.
     */
    private final List<Activity> activities = new ArrayList<>();

    /**
     * Started minus stopped for non-excluded activities; any value above zero means foreground.
     */
    private volatile int activityStartedCount;

    public static final String TAG = "AEActivityManager";

    private AEActivityManager() {
        // isExcluded uses isInstance, so subclasses of SplashActivity are skipped too.
        excludedActivities.add(SplashActivity.class);
    }

    public static AEActivityManager getInstance() {
        if (instance == null) {
            synchronized (AEActivityManager.class) {
                if (instance == null) {
                    instance = new AEActivityManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the most recently created activity that is not yet destroyed, which may differ from
     * the one currently shown; null when the list is empty.
     */
    public Activity getTopActivity() {
        if (activities.size() == 0) {
            return null;
        } else {
            return activities.get(activities.size() - 1);
        }
    }

    private boolean isExcluded(Activity activity) {
        if (!excludedActivities.isEmpty()) {
            for (Class<? extends Activity> cls : excludedActivities) {
                if (cls.isInstance(activity)) {
                    return true;
                }
            }
        }

        return false;
    }

    private void notifyForeground(Activity activity) {
        synchronized (listeners) {
            // Walking backwards by index calls the newest listener first, and lets a callback
            // remove its own listener without skipping the rest (the lock is reentrant).
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onForeground(activity);
            }
        }
    }

    private void notifyBackground(Activity activity) {
        synchronized (listeners) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onBackground(activity);
            }
        }
    }

    @Override
    public boolean isAppForeground() {
        return activityStartedCount > 0;
    }

    public boolean isAppBackground() {
        return activityStartedCount <= 0;
    }

    public void addForeBackListener(ForeBackListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            // Duplicates by equals are ignored, so registering the same listener twice yields one
            // notification per transition.
            if (!listeners.contains(listener)) {
                listeners.add(listener); // we do not clean invalid listeners
            }
        }
    }

    public void removeForeBackListener(ForeBackListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (listeners.indexOf(listener) >= 0) {
                listeners.remove(listener);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated: " + activity.getClass().getSimpleName());

        if (isExcluded(activity)) {return;}

        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(TAG, "onActivityDestroyed: " + activity.getClass().getSimpleName());

        if (isExcluded(activity)) {return;}

        activities.remove(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d(TAG, "onActivityPaused: " + activity.getClass().getSimpleName());

        if (isExcluded(activity)) {return;}
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d(TAG, "onActivityResumed: " + activity.getClass().getSimpleName());

        if (isExcluded(activity)) {return;}
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (isExcluded(activity)) {return;}
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d(TAG, "onActivityStarted: " + activity.getClass().getSimpleName());

        if (isExcluded(activity)) {return;}

        // Example: count 0, A starts, foreground fires, count 1; B starts, count 2, no event; A
        // stops, 1; B stops, 0, background fires with B.
        if (activityStartedCount <= 0) {
            notifyForeground(activity);
        }
        ++activityStartedCount;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d(TAG, "onActivityStopped: " + activity.getClass().getSimpleName());

        if (isExcluded(activity)) {return;}

        // Decrement happens before the check so the last stop reaches zero; the <= test also fires
        // if the count has gone negative.
        --activityStartedCount;
        if (activityStartedCount <= 0) {
            notifyBackground(activity);
        }
    }

    /**
     * Invokes when app switch fore/background
     */
    public interface ForeBackListener {
        void onForeground(Activity activity);

        void onBackground(Activity activity);
    }

}
