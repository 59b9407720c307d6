// Stand-in for the mock tool SDK's activity callbacks (UploadLifecycleCallbacks): records, for the upload task, the screens that the tester opens.
package easymock.disguiser.sdk.core.callback;

import android.app.Activity;
import android.content.Context;

public class UploadLifecycleCallbacks extends ScreenLifecycleCallbacks {
    public final java.util.List<String> screens = new java.util.concurrent.CopyOnWriteArrayList<>();

    public UploadLifecycleCallbacks(Context context) {
        super(context);
    }

    @Override
    protected void onScreen(Activity activity) {
        if (easymock.disguiser.sdk.core.util.DisguiserSettings.isUploadEnabled()) {
            screens.add(activity.getClass().getName());
        }
    }
}
