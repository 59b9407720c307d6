package permission;

import android.app.Activity;

import com.alibaba.icbu.app.aliexpress.seller.R;

import dialog.AlertDialogBuilder;

/**
 * Tells why the app asks for access to the user's pictures and videos before the system asks;
 * going on runs the request.
 */
public final class PermissionRationaleDialog {

    private PermissionRationaleDialog() {
    }

    public static void show(Activity activity, Runnable onContinue) {
        new AlertDialogBuilder(activity)
                .setMessage(R.string.permission_media_rationale)
                .setNegativeButton(R.string.permission_cancel, null)
                .setPositiveButton(R.string.permission_continue, (dialog, which) -> onContinue.run())
                .show();
    }
}
