// Stand-in for the mock tool SDK's activity callbacks (UploadLifecycleCallbacksV3): records, for the upload task (format v3), the screens that the tester opens.
package easymock.disguiser.sdk.core.callback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class UploadLifecycleCallbacksV3 implements Application.ActivityLifecycleCallbacks {
    protected final Context context;

    public UploadLifecycleCallbacksV3(Context context) {
        this.context = context;
        h.z.a.a.e.c.b(context);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        onScreen(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public final java.util.List<String> screens = new java.util.concurrent.CopyOnWriteArrayList<>();

    protected void onScreen(Activity activity) {
        if (easymock.disguiser.sdk.core.util.DisguiserSettings.isUploadEnabled()) {
            screens.add(activity.getClass().getName());
        }
    }
}
