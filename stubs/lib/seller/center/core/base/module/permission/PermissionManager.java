/*
 * Stand-in for the other app version's permission manager (its framework, which no file holds): a
 * request of runtime permissions with its hint, handed on to the app's own PermissionHelper.
 */
package lib.seller.center.core.base.module.permission;

import android.content.Context;

import app.permission.PermissionHelper;

public class PermissionManager {
    public static PermissionRequest request(Context context, String[] permissions) {
        return new PermissionRequest(PermissionHelper.requestPermissions(context, permissions));
    }

    public static class PermissionRequest {
        private final PermissionHelper.Request request;

        PermissionRequest(PermissionHelper.Request request) {
            this.request = request;
        }

        public void setHint(String hint) {
            request.setRationale(hint);
        }

        public void setOnGranted(Runnable runnable) {
            request.onGranted(runnable);
        }

        public void setOnDenied(Runnable runnable) {
            request.onDenied(runnable);
        }

        public void execute() {
            request.start();
        }
    }
}
