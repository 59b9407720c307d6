/*
 * Stand-in for the seller-center framework's loading dialog (the maker's framework, not served):
 * the one loading dialog on show, which dismiss closes.
 */
package shared.seller.app.core.kit.ui.widget.loading;

import android.app.Dialog;

public class LoadingHelper {
    private static final LoadingHelper INSTANCE = new LoadingHelper();
    private Dialog dialog;

    public static LoadingHelper getInstance() {
        return INSTANCE;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
