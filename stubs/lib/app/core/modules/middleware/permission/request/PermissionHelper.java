/*
 * Stand-in for the seller-center framework's permission request (the maker's framework, not
 * served): handed on to the app's own request, app.permission.PermissionHelper.
 */
package lib.app.core.modules.middleware.permission.request;

import android.content.Context;

public class PermissionHelper {
    public static app.permission.PermissionHelper.Request request(Context context, String[] permissions) {
        return app.permission.PermissionHelper.requestPermissions(context, permissions);
    }
}
