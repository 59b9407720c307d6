/*
 * Stand-in for the seller-center SDK's notification permission helper (the maker's framework, not
 * served): asks through the app's app.util7.NotificationPermissionHelper.
 */
package lib.seller.center.sdk.foundation.push.notification.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

public class NotificationPermissionHelper {
    public static final NotificationPermissionHelper INSTANCE = new NotificationPermissionHelper();

    public void requestPermission(Activity activity, int requestCode, Runnable onGranted) {
        app.util7.NotificationPermissionHelper.requestPermission(activity, requestCode, onGranted);
    }

    public void handlePermissionResult(Activity activity, int grantResult) {
        Log.i("NotificationPermission", grantResult == PackageManager.PERMISSION_GRANTED ? "granted" : "denied");
    }
}
