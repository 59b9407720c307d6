/*
 * Builds a single-button ActionDialog for the given activity and shows it at once. The title is
 * set only when non-empty, the body always goes in as the subtitle, and the confirm button carries
 * the caller's label. Both listener callbacks only dismiss the dialog, and showDialog returns true
 * after show() in every case.
 */
package app.dialog5;

import android.app.Activity;

import app.util3.StringUtils;
import com.global.seller.center.middleware.ui.view.ActionDialog;

public class DialogHelper {

    public static boolean showDialog(Activity activity, String dialogTitle, String dialogBody, String positiveBtnTxt, DialogHelper.DialogCallback dialogCallback) {
        ActionDialog.DialogActionListener dialogActionListener = new ActionDialog.DialogActionListener() {
            @Override
            public void onConfirm(ActionDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancel(ActionDialog dialog) {
                dialog.dismiss();
            }
        };
        ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder();
        if (StringUtils.isNotEmpty(dialogTitle)) {
            builder.title(dialogTitle);
        }
        builder.subtitle(dialogBody);
        builder.confirm(positiveBtnTxt, dialogActionListener);

        ActionDialog dialog = builder.build(activity);
        dialog.show();
        return true;
    }

    public interface DialogCallback {

    }


}
