package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.atm.manager.AtmAccountRepository;

/**
 * The login button: logs the account in with its stored token, or with the password typed, off the
 * main thread. A click while a login runs does nothing.
 */
class LoginClickListener implements View.OnClickListener {
    final AtmLoginActivity activity;
    private final boolean isToken;

    LoginClickListener(AtmLoginActivity activity, boolean isToken) {
        this.activity = activity;
        this.isToken = isToken;
    }

    @Override
    public void onClick(View v) {
        if (activity.isLoginDisabled()) {
            return;
        }
        final String accountId = AtmLoginManager.getInstance().getAccountInfo().getAccountId();
        if (isToken) {
            AtmAccountRepository repository = AtmAccountRepository.getInstance();
            activity.token = repository.loadAccount(repository.getAccount(accountId)).getToken();
            activity.showLoggingIn();
            activity.loginWithToken(activity.token);
            return;
        }
        final String password = activity.passwordEdit.getText().toString();
        activity.showLoggingIn();
        new Thread(new Runnable() {
            @Override
            public void run() {
                AtmLoginManager.getInstance().login(accountId, password, null);
            }
        }).start();
    }
}
