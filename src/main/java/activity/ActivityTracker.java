/*
 * Tracks live activities as a creation-ordered list of weak references and notifies listeners on
 * each addition and removal. register hooks the tracker into the application's lifecycle callbacks
 * through the nested registrar, so each activity creation calls addActivity and each destruction
 * calls removeActivity. Both mutators must run on the main thread. getTopActivity reads the same
 * list through a read-only view. Activities created before register runs are never recorded.
 */
package activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import check.Ensure;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * ActivityTracker tracks all activities created in the app and also manages listeners added for these activities.
 *
 */
public final class ActivityTracker {

    /**
     * Both callbacks run on the main thread. onActivityAdded fires after the activity is stored.
     * onActivityRemoved fires only when a matching reference was found and removed.
     */
    public interface ActivityListener {
        void onActivityAdded(Activity activity);
        void onActivityRemoved(Activity activity);
    }

    public static final ActivityTracker instance = new ActivityTracker();

    /**
     * Creation order makes the last live entry the top activity. Weak references let destroyed
     * activities be collected. Cleared entries are not pruned here; getTopActivity skips them.
     */
    public final ArrayList<WeakReference<Activity>> activityRefs;
    public final List<WeakReference<Activity>> activityRefsView;
    /**
     * Copy-on-write, so a listener added or removed during a notification loop does not disturb
     * that loop's iteration.
     */
    public final List<ActivityListener> listeners;

    public Uicc registrar;

    public ActivityTracker() {
        activityRefs = new ArrayList();
        activityRefsView = Collections.unmodifiableList(activityRefs);
        listeners = new CopyOnWriteArrayList();
    }

    public static ActivityTracker getInstance() {
        return instance;
    }

    /**
     * Installs the lifecycle hook once. Returns true only on the first successful call; later
     * calls return false because registrar is then non-null.
     */
    public boolean register(Application application) {
        if (this.registrar == null) {
            Uicc instance = Uicc.create(application, this);
            if (instance != null) {
                instance.start();
                this.registrar = instance;
                return true;
            }
        }

        return false;
    }

    public void addActivity(Activity activity) {
        Ensure.notNull(activity);
        // Guards the unsynchronized ArrayList, so every mutation must come from the main looper
        // thread.
        Ensure.isTrue(Looper.myLooper() == Looper.getMainLooper());
        this.activityRefs.add(new WeakReference(activity));

        Iterator iterator = this.listeners.iterator();
        while(iterator.hasNext()) {
            ActivityListener listener = (ActivityListener)iterator.next();
            listener.onActivityAdded(activity);
        }
    }

    public void removeActivity(Activity activity) {
        Ensure.notNull(activity);
        Ensure.isTrue(Looper.myLooper() == Looper.getMainLooper());
        if(removeActivityRef(this.activityRefs, activity)) {
            Iterator iterator = this.listeners.iterator();
            while(iterator.hasNext()) {
                ActivityListener listener = (ActivityListener)iterator.next();
                listener.onActivityRemoved(activity);
            }
        }
    }

    /**
     * Removes the first entry whose referent is the same object as target (identity, not equals)
     * and returns true, or returns false if none matches. Returning right after remove avoids the
     * index shift that continuing the loop would hit. Cleared references yield null, so they never
     * match a non-null target.
     */
    public static <T> boolean removeActivityRef(ArrayList<WeakReference<T>> refs, T target) {
        int size = refs.size();
        for (int i = 0; i < size; i++) {
            if (refs.get(i).get() == target) {
                refs.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * @return
     * The top activity in the view stack, null if there is no activity.
     */
    public Activity getTopActivity() {
        Activity topActivity = null;

        if (!this.activityRefsView.isEmpty()) {
            int index = this.activityRefsView.size() - 1;

            // Walks back from the newest entry, skipping collected referents. With entries [A, B]
            // where B was cleared, it returns A; if every entry is cleared it ends with null.
            for(topActivity = null; index >= 0; --index) {
                topActivity = activityRefsView.get(index).get();
                if (topActivity != null) {
                    break;
                }
            }
        }

        return topActivity;
    }

    /**
     * Activity lifecycle registrar.
     */
    public abstract static class Uicc {

        public static Uicc create(Application application, ActivityTracker tracker) {
            return new CallbackRegistrar(application, tracker);
        }

        abstract public void start();

        /**
         * registerActivityLifecycleCallbacks needs API level 14. Only the created and destroyed
         * events are forwarded; the other callbacks are left empty.
         */
        @TargetApi(14)
        public static class CallbackRegistrar extends Uicc {
            public final Application application;
            public final ActivityTracker tracker;
            public final Application.ActivityLifecycleCallbacks callbacks;

            public CallbackRegistrar(Application application, ActivityTracker tracker) {
                this.callbacks = new Application.ActivityLifecycleCallbacks() {

                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {
                        CallbackRegistrar.this.tracker.addActivity(activity);
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        CallbackRegistrar.this.tracker.removeActivity(activity);
                    }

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
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }
                };
                this.application = application;
                this.tracker = tracker;
            }

            @Override
            public void start() {
                application.registerActivityLifecycleCallbacks(callbacks);
            }
        }
    }
}
