package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.atm.AtmLoginManager;

/** Reads the contacts that the message SDK keeps and shows how many there are. */
class SyncContactsClickListener implements View.OnClickListener {
    private final AtmActions activity;

    SyncContactsClickListener(AtmActions activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AtmLoginManager.getInstance().searchContact(null, new CountHandler(activity, R.string.atm_demo_contacts));
    }
}
