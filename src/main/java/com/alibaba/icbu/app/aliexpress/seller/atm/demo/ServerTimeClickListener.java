package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.atm.AtmLoginManager;

import java.util.Date;

/** Shows the IM session's time: the server's for the account current on the channel, else the device's. */
class ServerTimeClickListener implements View.OnClickListener {
    private final AtmActions activity;

    ServerTimeClickListener(AtmActions activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.postMessage(new Date(AtmLoginManager.getSession().getServerTime()).toString());
    }
}
