// Stand-in for the mock tool SDK's base of its activity callbacks: each resumed screen is handed to onScreen.
package easymock.disguiser.sdk.core.callback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public abstract class ScreenLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    protected final Context context;

    protected ScreenLifecycleCallbacks(Context context) {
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

    protected abstract void onScreen(Activity activity);
}
