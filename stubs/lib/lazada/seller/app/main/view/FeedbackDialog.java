/*
 * Stand-in for the main page's feedback dialog (the maker's framework, not served): a plain dialog
 * asking for feedback on the switched home page, closed by its button.
 */
package lib.lazada.seller.app.main.view;

import android.app.AlertDialog;
import android.content.Context;

public class FeedbackDialog {
    private final AlertDialog dialog;

    public FeedbackDialog(Context context) {
        dialog = new AlertDialog.Builder(context)
                .setMessage("How do you like the new home page?")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
