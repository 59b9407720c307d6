/*
 * Stand-in for the seller-center framework's loading dialog (the maker's framework, not served):
 * a dialog with a spinner that the back key doesn't close.
 */
package lib.seller.foundation.common.ui.widget.dialog.loading;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ProgressBar;

public class LoadingDialogHelper {
    public static AlertDialog show(Activity activity) {
        return new AlertDialog.Builder(activity).setView(new ProgressBar(activity)).setCancelable(false).show();
    }

    public static void dismiss(AlertDialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
