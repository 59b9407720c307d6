package windowstate;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Asks the system for runtime permissions; the answer comes to the activity's
 * onRequestPermissionsResult with the request code.
 */
public final class PermissionRequester {

    private PermissionRequester() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
