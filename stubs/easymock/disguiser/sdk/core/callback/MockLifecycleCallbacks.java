// Stand-in for the mock tool SDK's activity callbacks (MockLifecycleCallbacks): marks each resumed screen with a small "Mock" note while mock APIs are switched on.
package easymock.disguiser.sdk.core.callback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class MockLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    protected final Context context;

    public MockLifecycleCallbacks(Context context) {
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

    protected void onScreen(Activity activity) {
        java.util.Set<String> open = context.getSharedPreferences("com.tmall.wireless_disguiser_preference", 0)
                .getStringSet("key_disguiser_test_open", null);
        if (open != null && !open.isEmpty()) {
            activity.setTitle("[Mock] " + activity.getTitle());
        }
    }
}
