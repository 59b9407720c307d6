/*
 * Keeps a process-wide list of live activities and counts started activities to detect when the
 * app enters the foreground or background. It also fans out activity, fragment and app-state
 * events to registered listener lists. onCreate registers one lifecycle observer that drives both
 * the activity list and the started counter. Every dispatch method first takes a snapshot of its
 * listener list and then calls each listener in registration order. A snapshot of an empty list is
 * null, which the dispatchers treat as nothing to do.
 */
package com.bralelix.service.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends BaseCompatApplication {
    /**
     * Static and shared by every instance. Because it is filled on activity creation and emptied
     * on destruction, it holds created-but-not-destroyed activities in creation order.
     */
    public static final List<Activity> activities = new ArrayList<>();
    public int startedCount = 0;
    public final ArrayList<AppStateCallback> appStateCallbacks = new ArrayList<>();
    public final ArrayList<ActivityCallback> activityCallbacks = new ArrayList<>();
    public final ArrayList<FragmentCallback> fragmentCallbacks = new ArrayList<>();
    public final ArrayList<FragmentViewCallback> fragmentViewCallbacks = new ArrayList<>();

    /**
     * Returns the same list as getActivities, not a copy, typed as a raw List. The lifecycle
     * observer mutates the list through this method.
     */
    public static List getRunningActivities() {
        return activities;
    }

    public static List<Activity> getActivities() {
        return activities;
    }

    public static boolean hasActivities() {
        return !activities.isEmpty();
    }

    // Foreground when the first activity starts, background when the last one stops.
    public final void adjustStartedCount(boolean started) {
        // Worked example: A starts (0 to 1, foreground fires), B starts (1 to 2), A stops (2 to
        // 1), B stops (1 to 0, background fires). The increment branch tests the old value and the
        // decrement branch tests the new one.
        if (started) {
            int startedCount = this.startedCount;
            this.startedCount = startedCount + 1;
            if (startedCount == 0) {
                dispatchForeground();
            }
        } else {
            int newCount = this.startedCount - 1;
            this.startedCount = newCount;
            if (newCount == 0) {
                dispatchBackground();
            }
        }
    }

    // The snapshot methods copy the listeners under the lock so they can be called without holding it.
    public final Object[] snapshotActivityCallbacks() {
        synchronized (this.activityCallbacks) {
            // toArray yields a fresh array, so a listener that adds or removes listeners during a
            // dispatch changes only later dispatches, not the loop already running.
            return this.activityCallbacks.size() > 0 ? this.activityCallbacks.toArray() : null;
        }
    }

    public final Object[] snapshotAppStateCallbacks() {
        synchronized (this.appStateCallbacks) {
            return this.appStateCallbacks.size() > 0 ? this.appStateCallbacks.toArray() : null;
        }
    }

    public final Object[] snapshotFragmentCallbacks() {
        synchronized (this.fragmentCallbacks) {
            return this.fragmentCallbacks.size() > 0 ? this.fragmentCallbacks.toArray() : null;
        }
    }

    public final Object[] snapshotFragmentViewCallbacks() {
        synchronized (this.fragmentViewCallbacks) {
            return this.fragmentViewCallbacks.size() > 0 ? this.fragmentViewCallbacks.toArray() : null;
        }
    }

    /**
     * Duplicates are not filtered. A listener added twice receives each event twice and must be
     * removed twice.
     */
    public void addAppStateCallback(AppStateCallback callback) {
        ArrayList<AppStateCallback> callbacks = this.appStateCallbacks;
        synchronized (callbacks) {
            this.appStateCallbacks.add(callback);
        }
    }

    /**
     * Runs when startedCount falls to zero; each listener's onBackground receives this
     * application.
     */
    public final void dispatchBackground() {
        Object[] sl = snapshotAppStateCallbacks();
        if (sl != null) {
            for (Object obj : sl) {
                ((AppStateCallback) obj).onBackground(this);
            }
        }
    }

    /**
     * Runs when startedCount rises from zero; each listener's onForeground receives this
     * application.
     */
    public final void dispatchForeground() {
        Object[] sl = snapshotAppStateCallbacks();
        if (sl != null) {
            for (Object obj : sl) {
                ((AppStateCallback) obj).onForeground(this);
            }
        }
    }

    /**
     * Reached from BaseActivity.onUserInteraction; every ActivityCallback receives the reporting
     * activity.
     */
    public void dispatchUserInteraction(Activity activity) {
        Object[] sl = snapshotActivityCallbacks();
        if (sl != null) {
            for (int i = 0; i < sl.length; i++) {
                ((ActivityCallback) sl[i]).onUserInteraction(activity);
            }
        }
    }

    /**
     * Reached from BaseActivity.onUserLeaveHint, with the same snapshot-then-call pattern.
     */
    public void dispatchUserLeaveHint(Activity activity) {
        Object[] sl = snapshotActivityCallbacks();
        if (sl != null) {
            for (int i = 0; i < sl.length; i++) {
                ((ActivityCallback) sl[i]).onUserLeaveHint(activity);
            }
        }
    }

    /**
     * The fragment dispatchers all follow one pattern: snapshot fragmentCallbacks, then call the
     * matching method on each listener with the arguments passed through unchanged.
     */
    public void dispatchFragmentActivityCreated(Fragment fragment, Bundle bundle) {
        Object[] sl = snapshotFragmentCallbacks();
        if (sl != null) {
            for (int i = 0; i < sl.length; i++) {
                ((FragmentCallback) sl[i]).onFragmentActivityCreated(fragment, bundle);
            }
        }
    }

    public void dispatchFragmentAttached(Fragment fragment, Activity activity) {
        Object[] sl = snapshotFragmentCallbacks();
        if (sl != null) {
            for (int i = 0; i < sl.length; i++) {
                ((FragmentCallback) sl[i]).onFragmentAttached(fragment, activity);
            }
        }
    }

    public void dispatchFragmentCreated(Fragment fragment, Bundle bundle) {
        Object[] sl = snapshotFragmentCallbacks();
        if (sl != null) {
            for (int i = 0; i < sl.length; i++) {
                ((FragmentCallback) sl[i]).onFragmentCreated(fragment, bundle);
            }
        }
    }

    public void dispatchFragmentDestroyed(Fragment fragment) {
        Object[] sl = snapshotFragmentCallbacks();
        if (sl != null) {
            for (int i = 0; i < sl.length; i++) {
                ((FragmentCallback) sl[i]).onFragmentDestroyed(fragment);
            }
        }
    }

    public void dispatchFragmentDetached(Fragment fragment) {
        Object[] sl = snapshotFragmentCallbacks();
        if (sl != null) {
            for (int i = 0; i < sl.length; i++) {
                ((FragmentCallback) sl[i]).onFragmentDetached(fragment);
            }
        }
    }

    public void dispatchFragmentPaused(Fragment fragment) {
        Object[] sl = snapshotFragmentCallbacks();
        if (sl != null) {
            for (int i = 0; i < sl.length; i++) {
                ((FragmentCallback) sl[i]).onFragmentPaused(fragment);
            }
        }
    }

    public void dispatchFragmentResumed(Fragment fragment) {
        Object[] sl = snapshotFragmentCallbacks();
        if (sl != null) {
            for (int i = 0; i < sl.length; i++) {
                ((FragmentCallback) sl[i]).onFragmentResumed(fragment);
            }
        }
    }

    public void dispatchFragmentSaveInstanceState(Fragment fragment, Bundle bundle) {
        Object[] sl = snapshotFragmentCallbacks();
        if (sl != null) {
            for (int i = 0; i < sl.length; i++) {
                ((FragmentCallback) sl[i]).onFragmentSaveInstanceState(fragment, bundle);
            }
        }
    }

    public void dispatchFragmentStarted(Fragment fragment) {
        Object[] sl = snapshotFragmentCallbacks();
        if (sl != null) {
            for (int i = 0; i < sl.length; i++) {
                ((FragmentCallback) sl[i]).onFragmentStarted(fragment);
            }
        }
    }

    public void dispatchFragmentStopped(Fragment fragment) {
        Object[] sl = snapshotFragmentCallbacks();
        if (sl != null) {
            for (int i = 0; i < sl.length; i++) {
                ((FragmentCallback) sl[i]).onFragmentStopped(fragment);
            }
        }
    }

    /**
     * Uses its own list, fragmentViewCallbacks, so view listeners need not implement the ten
     * FragmentCallback methods.
     */
    public void dispatchFragmentViewCreated(Fragment fragment, View v, Bundle bundle) {
        Object[] sl = snapshotFragmentViewCallbacks();
        if (sl != null) {
            for (int i = 0; i < sl.length; i++) {
                ((FragmentViewCallback) sl[i]).onFragmentViewCreated(fragment, v, bundle);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered during Application.onCreate, before any activity exists, so every activity's
        // creation and start reach this observer, whether or not the activity derives from
        // BaseActivity.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Membership spans creation to destruction, independent of whether the activity is
                // started.
                BaseApplication.getRunningActivities().add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                BaseApplication.getRunningActivities().remove(activity);
            }

            // Pause, resume and state-save events are ignored here. Only start and stop affect the
            // foreground count.
            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The framework pairs each start with a later stop per activity, which keeps the
                // counter balanced.
                BaseApplication.this.adjustStartedCount(true);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                BaseApplication.this.adjustStartedCount(false);
            }
        });
    }

    /**
     * ArrayList.remove(Object) drops only the first element equal to the argument. A listener that
     * is absent leaves the list unchanged.
     */
    public void removeAppStateCallback(AppStateCallback callback) {
        ArrayList<AppStateCallback> callbacks = this.appStateCallbacks;
        synchronized (callbacks) {
            this.appStateCallbacks.remove(callback);
        }
    }

    /**
     * Listeners reached through dispatchUserInteraction and dispatchUserLeaveHint, which
     * BaseActivity calls from its own hooks.
     */
    public interface ActivityCallback {
        void onUserInteraction(Activity activity);

        void onUserLeaveHint(Activity activity);
    }

    /**
     * Listeners for the transitions computed by adjustStartedCount; each receives the application
     * itself.
     */
    public interface AppStateCallback {
        void onBackground(Application app);

        void onForeground(Application app);
    }

    /**
     * Each method mirrors one dispatchFragment method of this class and receives the same
     * arguments.
     */
    public interface FragmentCallback {
        void onFragmentActivityCreated(Fragment fragment, Bundle bundle);

        void onFragmentAttached(Fragment fragment, Activity activity);

        void onFragmentCreated(Fragment fragment, Bundle bundle);

        void onFragmentDestroyed(Fragment fragment);

        void onFragmentDetached(Fragment fragment);

        void onFragmentPaused(Fragment fragment);

        void onFragmentResumed(Fragment fragment);

        void onFragmentSaveInstanceState(Fragment fragment, Bundle bundle);

        void onFragmentStarted(Fragment fragment);

        void onFragmentStopped(Fragment fragment);
    }

    public interface FragmentViewCallback {
        void onFragmentViewCreated(Fragment fragment, View view, Bundle bundle);
    }
}
