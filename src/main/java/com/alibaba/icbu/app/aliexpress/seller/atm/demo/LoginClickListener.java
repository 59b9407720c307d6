package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.atm.AtmLoginManager;
import com.alibaba.icbu.app.aliexpress.seller.atm.manager.AtmAccountRepository;
import com.alibaba.mobileim.channel.util.AccountUtils;

/**
 * Logs the account typed in on the IM channel, off the main thread: with the password typed, or, from
 * the token button, with the token of the account's last login.
 */
class LoginClickListener implements View.OnClickListener {
    private final AtmActions activity;

    LoginClickListener(AtmActions activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final String accountId = AccountUtils.toLongId(activity.accountIdInput.getText().toString());
        AtmAccountRepository accounts = AtmAccountRepository.getInstance();
        final String token = v.getId() == R.id.loginByTokenBtn
                ? accounts.loadAccount(accounts.getAccount(accountId)).getToken() : null;
        final String password = token == null ? activity.pwdInput.getText().toString() : null;
        activity.postMessage(activity.getString(R.string.atm_demo_logging_in, accountId));
        new Thread(new Runnable() {
            @Override
            public void run() {
                AtmLoginManager.getInstance().login(accountId, password, token);
            }
        }).start();
    }
}
