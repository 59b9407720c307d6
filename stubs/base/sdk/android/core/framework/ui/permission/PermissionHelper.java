/*
 * Stand-in for the seller-center framework's permission request (the maker's framework, not
 * served): handed on to the app's own request, app.permission.PermissionHelper.
 */
package base.sdk.android.core.framework.ui.permission;

import android.content.Context;

public class PermissionHelper {
    private final app.permission.PermissionHelper.Request request;

    private PermissionHelper(Context context, String[] permissions) {
        request = app.permission.PermissionHelper.requestPermissions(context, permissions);
    }

    public static PermissionHelper create(Context context, String[] permissions) {
        return new PermissionHelper(context, permissions);
    }

    public PermissionHelper setRequestHint(String hint) {
        request.setRationale(hint);
        return this;
    }

    public PermissionHelper onGranted(Runnable runnable) {
        request.onGranted(runnable);
        return this;
    }

    public PermissionHelper onDenied(Runnable runnable) {
        request.onDenied(runnable);
        return this;
    }

    public void request() {
        request.start();
    }
}
