package com.alibaba.icbu.app.aliexpress.seller.activity.password;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.util.BackKeyHandler;

/** The sign-in button of the security password page's "forgot" dialog: closes it and sends the user to sign in again. */
public class DialogOkListener implements View.OnClickListener {
    private final Activity activity;
    private final Dialog dialog;

    public DialogOkListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        BackKeyHandler.relogin(activity);
    }
}
