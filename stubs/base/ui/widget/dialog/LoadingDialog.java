/*
 * Stand-in for the seller-center framework's loading dialog (the maker's framework, not served): a
 * spinner that the user cannot cancel.
 */
package base.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
