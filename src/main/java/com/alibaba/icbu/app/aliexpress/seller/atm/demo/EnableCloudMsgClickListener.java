package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.atm.AtmLoginManager;

/** Turns the IM client's message sync on, as the IM settings page's switch does. */
class EnableCloudMsgClickListener implements View.OnClickListener {
    private final AtmActions activity;

    EnableCloudMsgClickListener(AtmActions activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AtmLoginManager.getInstance().getClient().setAutoSyncMsg(true);
        activity.postMessage(activity.getString(R.string.atm_demo_sync_on));
    }
}
