package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.view.View;

/** The auth code's picture: a click asks for a new code, showing the auth code login again. */
class AuthCodeImageClickListener implements View.OnClickListener {
    private final AtmLoginActivity activity;

    AuthCodeImageClickListener(AtmLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAuthCodeLogin();
    }
}
