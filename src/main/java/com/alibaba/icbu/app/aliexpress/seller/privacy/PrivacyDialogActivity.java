/*
 * Supplies the privacy agreement dialog to the base privacy activity. getDialog returns an
 * interface whose single call builds and shows a PrivacyAlertDialog, and the dialog's button
 * clicks are forwarded to the listener given to that call.
 */
package com.alibaba.icbu.app.aliexpress.seller.privacy;

import android.content.DialogInterface;

import common.aliexpress.seller.app.main.module.privacy.PrivacyAlertDialog;

import com.alibaba.icbu.app.aliexpress.seller.privacy.activity.PrivacyBaseDialogActivity;
import com.alibaba.icbu.app.aliexpress.seller.privacy.interfaces.PrivacyDialogActionListener;
import com.alibaba.icbu.app.aliexpress.seller.privacy.interfaces.PrivacyDialogInterface;

public class PrivacyDialogActivity extends PrivacyBaseDialogActivity {

    private void showPrivacyDialog(PrivacyDialogActionListener dialogActionListener) {
        PrivacyAlertDialog dialog = new PrivacyAlertDialog(PrivacyDialogActivity.this);
        // Positive calls onAgreeAction and negative calls onDisAgreeAction; any other button
        // value, or a null listener, does nothing.
        dialog.setOnButtonClickListener((dialogInterface, which) -> {
            if (DialogInterface.BUTTON_POSITIVE == which) {
                if (dialogActionListener != null) {
                    dialogActionListener.onAgreeAction();
                }
            } else if (DialogInterface.BUTTON_NEGATIVE == which) {
                if (dialogActionListener != null) {
                    dialogActionListener.onDisAgreeAction();
                }
            }
        });
        dialog.show();
    }

    @Override
    public PrivacyDialogInterface getDialog() {
        // Each invocation builds a new dialog.
        return dialogActionListener -> {
            showPrivacyDialog(dialogActionListener);
        };
    }
}
