/*
 * Counts started activities so that sampling runs only while the app is visible: the first start
 * resumes DeviceEvaluator's sampling and notifies the callback through onForeground, and the last
 * stop pauses sampling. A single listener is registered per process through register.
 */
package device;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public class LifecycleListener implements Application.ActivityLifecycleCallbacks {

    public static LifecycleListener instance;

    public int startedCount = 0;
    public AiCustomerViewModel callback;

    public LifecycleListener(AiCustomerViewModel callback) {
        this.callback = callback;
    }

    public static void register(Application application, AiCustomerViewModel callback) {
        if (application == null) return;
        // A second registration is logged and dropped, so the callback passed with it is never
        // used.
        if (instance != null) {
            Log.e("DeviceEvaluator", "register twice!!");
            return;
        }
        instance = new LifecycleListener(callback);
        application.registerActivityLifecycleCallbacks(instance);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the step from 0 to 1 counts, so moving between activities does not resume sampling
        // again.
        if (1 == ++startedCount) {
            DeviceEvaluator.getInstance().resume();
            callback.onForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedCount == 0) {
            DeviceEvaluator.getInstance().pause();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
