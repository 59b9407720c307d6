package permissionkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.global.seller.center.middleware.core.permission.PermissionActivity;

/**
 * Asks for runtime permissions through PermissionActivity and hands its answer to the callbacks
 * of the request in flight.
 */
public class PermissionHelper {

    /** The request that PermissionActivity is answering; one at a time. */
    static Request pending;

    public static Request requestPermissions(Activity activity, String... permissions) {
        return new Request(activity, permissions);
    }

    public static boolean hasPermission(Context context, String permission) {
        if ("android.permission.SYSTEM_ALERT_WINDOW".equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isAllGranted(int[] grantResults) {
        if (grantResults == null) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static PermissionResultHolder<PermissionResult> filterResults(String[] permissions, int[] grantResults) {
        Request request = pending;
        if (request == null || request.filter == null) {
            return null;
        }
        return request.filter.filter(permissions, grantResults);
    }

    public static void dispatchResult(int requestCode, String[] permissions, int[] grantResults) {
        Request request = pending;
        pending = null;
        if (request == null) {
            return;
        }
        request.finish(permissions != null && permissions.length > 0 && isAllGranted(grantResults));
    }

    /** The answer of the overlay settings screen, which grants SYSTEM_ALERT_WINDOW alone. */
    public static void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        Request request = pending;
        pending = null;
        if (request == null) {
            return;
        }
        request.finish(hasPermission(request.activity, "android.permission.SYSTEM_ALERT_WINDOW"));
    }

    public static class Request {
        final Activity activity;
        final String[] permissions;
        String rationale;
        Runnable onGranted;
        Runnable onDenied;
        PermissionFilter filter;

        Request(Activity activity, String[] permissions) {
            this.activity = activity;
            this.permissions = permissions;
        }

        public Request setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Request onGranted(Runnable onGranted) {
            this.onGranted = onGranted;
            return this;
        }

        public Request onDenied(Runnable onDenied) {
            this.onDenied = onDenied;
            return this;
        }

        public Request setFilter(PermissionFilter filter) {
            this.filter = filter;
            return this;
        }

        /** Runs onGranted at once when every permission is held, else asks the user. */
        public void request() {
            boolean all = true;
            for (String permission : permissions) {
                all &= hasPermission(activity, permission);
            }
            if (all) {
                finish(true);
                return;
            }
            pending = this;
            Intent intent = new Intent(activity, PermissionActivity.class);
            intent.putExtra("permissions", permissions);
            intent.putExtra("explain", rationale);
            activity.startActivity(intent);
        }

        void finish(boolean granted) {
            Runnable callback = granted ? onGranted : onDenied;
            if (callback != null) {
                callback.run();
            }
        }
    }
}
