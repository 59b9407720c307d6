package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.atm.AtmLoginManager;

/** Keeps the text of the password field as the login token of the account current on the IM channel. */
class SetTokenStoreClickListener implements View.OnClickListener {
    private final AtmActions activity;

    SetTokenStoreClickListener(AtmActions activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        com.alibaba.mobileim.channel.AccountContext channel = AtmLoginManager.getInstance().getChannel();
        if (channel == null) {
            activity.postMessage(activity.getString(R.string.atm_not_logged_in));
        } else {
            channel.setLoginToken(activity.pwdInput.getText().toString());
            activity.postMessage(activity.getString(R.string.atm_demo_token, channel.getLoginToken()));
        }
    }
}
