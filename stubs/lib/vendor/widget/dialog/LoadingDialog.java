/* Stand-in for the other app version's loading dialog (its kit, which no file holds): the framework's loading dialog stand-in, its message as the title. */
package lib.vendor.widget.dialog;

import android.content.Context;

public class LoadingDialog extends base.ui.widget.dialog.LoadingDialog {
    public LoadingDialog(Context context) {
        super(context);
    }

    public void setMessage(int message) {
        setTitle(message);
    }
}
