package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.atm.manager.AtmAccountRepository;
import com.alibaba.mobileim.channel.util.AccountUtils;

/** Shows the token of the typed account's last login (none unless it is the one current on the IM channel). */
class GetTokenStoreClickListener implements View.OnClickListener {
    private final AtmActions activity;

    GetTokenStoreClickListener(AtmActions activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AtmAccountRepository accounts = AtmAccountRepository.getInstance();
        String id = AccountUtils.toLongId(activity.accountIdInput.getText().toString());
        activity.postMessage(activity.getString(R.string.atm_demo_token, accounts.loadAccount(accounts.getAccount(id)).getToken()));
    }
}
