/*
 * Stand-in for the seller-center framework's loading dialog (the maker's framework, not served): a
 * platform progress dialog with its spinner and message.
 */
package base.widget.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
    }
}
