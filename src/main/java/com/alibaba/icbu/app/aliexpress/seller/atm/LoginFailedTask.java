package com.alibaba.icbu.app.aliexpress.seller.atm;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;

/** Rolls the login page back after a failed login: the button again, and a word that it failed. */
class LoginFailedTask implements Runnable {
    private final AtmLoginActivity activity;

    LoginFailedTask(AtmLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isLoginDisabled()) {
            activity.resetLoginButton();
        }
        DialogUtil.showToast(activity, R.string.atm_login_failed);
    }
}
