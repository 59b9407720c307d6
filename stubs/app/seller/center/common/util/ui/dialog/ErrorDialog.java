/*
 * Stand-in for the seller-center framework's error dialog (the maker's framework, not served):
 * the error's text with a button that closes it.
 */
package app.seller.center.common.util.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class ErrorDialog {
    private final AlertDialog dialog;

    public ErrorDialog(Context context, String message) {
        dialog = new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).create();
    }

    public void show() {
        dialog.show();
    }
}
