/*
 * Builds a dialog that holds only a spinner and can't be cancelled by the user, shows it unless
 * the activity is finishing, and returns it so the caller can pass it to dismiss when the work
 * ends.
 */
package platform.core.android.framework.ui.widget.dialog.progress;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ProgressBar;

/** A modal spinner over a page while a request runs. */
public class LoadingDialogHelper {

    public static AlertDialog show(Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(new ProgressBar(activity))
                .setCancelable(false)
                .create();
        // A finishing activity gets the dialog back unshown, and dismiss then does nothing with
        // it.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static void dismiss(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
