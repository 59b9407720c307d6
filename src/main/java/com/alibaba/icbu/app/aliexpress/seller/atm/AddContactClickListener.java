package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.content.Intent;
import android.view.View;

/** The contact list's add button: the account search, where a contact to add is found. */
class AddContactClickListener implements View.OnClickListener {
    private final AtmMain activity;

    AddContactClickListener(AtmMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AtmAccountSearchActivity.class));
    }
}
