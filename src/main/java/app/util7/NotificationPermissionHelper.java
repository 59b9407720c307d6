package app.util7;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Asks for the permission to post notifications, which Android 13 and later need. */
public class NotificationPermissionHelper {

    /**
     * Asks with the given request code when the permission is missing; runs onGranted at once when
     * it is already held (always below Android 13, where no permission is needed).
     */
    public static void requestPermission(Activity activity, int requestCode, @Nullable Runnable onGranted) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED) {
            if (onGranted != null) {
                onGranted.run();
            }
            return;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, requestCode);
    }
}
