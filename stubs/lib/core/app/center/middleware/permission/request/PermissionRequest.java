/*
 * Stand-in for the seller-center framework's permission request (the maker's framework, not
 * served): handed on to the app's own request, app.permission.PermissionHelper.
 */
package lib.core.app.center.middleware.permission.request;

import android.content.Context;

import app.permission.PermissionHelper;

public class PermissionRequest {
    private final PermissionHelper.Request request;

    private PermissionRequest(Context context, String[] permissions) {
        request = PermissionHelper.requestPermissions(context, permissions);
    }

    public static PermissionRequest with(Context context, String[] permissions) {
        return new PermissionRequest(context, permissions);
    }

    public PermissionRequest setRationale(String rationale) {
        request.setRationale(rationale);
        return this;
    }

    public PermissionRequest setGrantedAction(Runnable runnable) {
        request.onGranted(runnable);
        return this;
    }

    public PermissionRequest setDeniedAction(Runnable runnable) {
        request.onDenied(runnable);
        return this;
    }

    public void execute() {
        request.start();
    }
}
