package com.alibaba.icbu.app.aliexpress.seller.activity.password;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/** The cancel button of the security password page's dialog: closes the dialog. */
public class DialogCancelListener implements View.OnClickListener {
    private final Dialog dialog;

    public DialogCancelListener(Activity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
