package app.permission;

import android.app.Activity;
import android.app.AlertDialog;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Tells why the app asks for access to the camera or the media before the system asks for it. */
public final class PermissionRationaleDialog {

    private PermissionRationaleDialog() {
    }

    /** Continue runs onContinue (which asks the system); cancel asks nothing. */
    public static void show(Activity activity, final Runnable onContinue) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_rationale_title)
                .setMessage(R.string.permission_rationale_message)
                .setNegativeButton(R.string.permission_rationale_cancel, null)
                .setPositiveButton(R.string.permission_rationale_continue, (dialog, which) -> onContinue.run())
                .show();
    }
}
