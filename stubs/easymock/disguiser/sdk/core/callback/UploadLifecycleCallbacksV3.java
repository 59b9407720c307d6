// Stand-in for the mock tool SDK's activity callbacks (UploadLifecycleCallbacksV3): records, for the upload task (format v3), the screens that the tester opens.
package easymock.disguiser.sdk.core.callback;

import android.content.Context;

public class UploadLifecycleCallbacksV3 extends UploadLifecycleCallbacks {
    public UploadLifecycleCallbacksV3(Context context) {
        super(context);
    }
}
