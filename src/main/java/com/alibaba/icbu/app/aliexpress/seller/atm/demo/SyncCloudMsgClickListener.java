package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.atm.util.HistoryLoader;
import com.alibaba.mobileim.channel.util.AccountUtils;

/** Loads the history of the conversation with the account typed and shows how many messages it holds. */
class SyncCloudMsgClickListener implements View.OnClickListener {
    private final AtmActions activity;

    SyncCloudMsgClickListener(AtmActions activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String id = AccountUtils.toLongId(activity.accountIdInput.getText().toString());
        HistoryLoader.load(id, activity, new CountHandler(activity, R.string.atm_demo_history));
    }
}
