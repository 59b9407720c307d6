/*
 * A runtime permission request passes through one static slot. Request.start either finishes at
 * once, when every permission is already held, or stores itself in pending and opens
 * PermissionActivity. The answer comes back through filterResults and then dispatchResult, or
 * through dispatchActivityResult; the dispatch methods take the request out of pending, clear the
 * slot and run onGranted or onDenied.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.global.seller.center.middleware.core.permission.PermissionActivity;

/**
 * Asks for runtime permissions through PermissionActivity and hands its answer to the callbacks
 * of the request in flight.
 */
public class PermissionHelper {

    /** The request that PermissionActivity is answering; one at a time. */
    static Request pending;

    /**
     * This only builds the request; nothing is asked until start is called.
     */
    public static Request requestPermissions(Context context, String... permissions) {
        return new Request(context, permissions);
    }

    public static boolean isAllGranted(int[] grantResults) {
        // A null array counts as not granted, while an empty array counts as all granted, which is
        // why dispatchResult also requires a non-empty permissions array.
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
        // This does not clear pending, so it must be called before dispatchResult for the
        // request's filter to be found. A null result leaves the system's answer unchanged.
        Request request = pending;
        if (request == null || request.filter == null) {
            return null;
        }
        return request.filter.filter(permissions, grantResults);
    }

    public static void dispatchResult(int requestCode, String[] permissions, int[] grantResults) {
        Request request = pending;
        // pending is cleared before the callback runs, so a callback can start a new request
        // without that request being wiped out.
        pending = null;
        if (request == null) {
            return;
        }
        // An interrupted request is answered with empty arrays, which count as denied here.
        request.finish(permissions != null && permissions.length > 0 && isAllGranted(grantResults));
    }

    /** The answer of the overlay settings screen, which grants SYSTEM_ALERT_WINDOW alone. */
    public static void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        Request request = pending;
        pending = null;
        if (request == null) {
            return;
        }
        // The result code is not used; whether the overlay permission is held now decides the
        // outcome.
        request.finish(PermissionUtils.hasPermission(request.context, "android.permission.SYSTEM_ALERT_WINDOW"));
    }

    public static class Request {
        final Context context;
        final String[] permissions;
        String rationale;
        Runnable onGranted;
        Runnable onDenied;
        PermissionFilter filter;

        Request(Context context, String[] permissions) {
            this.context = context;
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
        public void start() {
            // For example, if CAMERA is held and RECORD_AUDIO is not, all ends up false and the
            // activity is opened for both permissions.
            boolean all = true;
            for (String permission : permissions) {
                all &= PermissionUtils.hasPermission(context, permission);
            }
            if (all) {
                finish(true);
                return;
            }
            // pending is set before the activity starts so that the answer can find this request.
            // Starting a request while another is pending replaces the earlier one, whose
            // callbacks then never run.
            pending = this;
            Intent intent = new Intent(context, PermissionActivity.class);
            intent.putExtra("permissions", permissions);
            intent.putExtra("explain", rationale);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        void finish(boolean granted) {
            // If no callback is set for the outcome, nothing runs.
            Runnable callback = granted ? onGranted : onDenied;
            if (callback != null) {
                callback.run();
            }
        }
    }
}
