package com.alibaba.icbu.app.aliexpress.seller.atm;

import com.alibaba.mobileim.channel.constant.LoginState;

/** Shows a change of the login's state on the login page: logging in, or done (the page closes). */
class LoginStateTask implements Runnable {
    private final AtmLoginActivity activity;
    private final int state;

    LoginStateTask(AtmLoginActivity activity, int state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void run() {
        if (state == LoginState.success.getValue()) {
            activity.finish();
        } else if (state == LoginState.logining.getValue() && !activity.isLoginDisabled()) {
            activity.showLoggingIn();
        }
    }
}
