/*
 * Stand-in for the other app version's loading dialog (its kit, which no file holds): the
 * framework's loading dialog stand-in.
 */
package shared.mobile.qui.dialog;

import android.content.Context;

public class LoadingDialog extends base.ui.widget.dialog.LoadingDialog {
    public LoadingDialog(Context context) {
        super(context);
    }
}
