/*
 * Stand-in for the seller-center framework's permission request (the maker's framework, not
 * served): handed on to the app's own request, app.permission.PermissionHelper.
 */
package shared.sdk.core.common.framework.support.permission;

import android.content.Context;

import app.permission.PermissionHelper;

public class PermissionUtil {
    private final PermissionHelper.Request request;

    private PermissionUtil(Context context, String[] permissions) {
        request = PermissionHelper.requestPermissions(context, permissions);
    }

    public static PermissionUtil with(Context context, String[] permissions) {
        return new PermissionUtil(context, permissions);
    }

    public PermissionUtil setHint(String hint) {
        request.setRationale(hint);
        return this;
    }

    public PermissionUtil onGranted(Runnable runnable) {
        request.onGranted(runnable);
        return this;
    }

    public PermissionUtil onDenied(Runnable runnable) {
        request.onDenied(runnable);
        return this;
    }

    public void execute() {
        request.start();
    }
}
