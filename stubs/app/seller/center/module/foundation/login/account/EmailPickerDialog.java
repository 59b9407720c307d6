/*
 * Stand-in for the seller-center framework's email picker (the maker's framework, not served):
 * the emails that signed in before (LoginModule's); a tap tells the listener and closes it.
 */
package app.seller.center.module.foundation.login.account;

import android.app.AlertDialog;
import android.content.Context;

import com.global.seller.center.foundation.login.main.cl.OnLoginDismissListener;
import com.global.seller.center.foundation.session.LoginModule;

public class EmailPickerDialog {
    private final Context context;
    private OnLoginDismissListener listener;
    private AlertDialog dialog;

    public EmailPickerDialog(Context context) {
        this.context = context;
    }

    public void setListener(OnLoginDismissListener listener) {
        this.listener = listener;
    }

    public void show() {
        String[] emails = LoginModule.getInstance().getLoginEmails();
        final String[] items = emails == null ? new String[0] : emails;
        dialog = new AlertDialog.Builder(context).setItems(items, (d, which) -> {
            if (listener != null) {
                listener.onChangeEmail(items[which]);
            }
        }).show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
