// Stand-in for the mock tool SDK's activity callbacks (MockLifecycleCallbacks): marks each resumed screen with a small "Mock" note while mock APIs are switched on.
package easymock.disguiser.sdk.core.callback;

import android.app.Activity;
import android.content.Context;

public class MockLifecycleCallbacks extends ScreenLifecycleCallbacks {
    public MockLifecycleCallbacks(Context context) {
        super(context);
    }

    @Override
    protected void onScreen(Activity activity) {
        java.util.Set<String> open = context.getSharedPreferences("com.tmall.wireless_disguiser_preference", Context.MODE_PRIVATE)
                .getStringSet("key_disguiser_test_open", null);
        if (open != null && !open.isEmpty()) {
            activity.setTitle("[Mock] " + activity.getTitle());
        }
    }
}
