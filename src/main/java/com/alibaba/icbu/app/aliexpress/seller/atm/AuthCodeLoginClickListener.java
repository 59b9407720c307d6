package com.alibaba.icbu.app.aliexpress.seller.atm;

/** The login button while the auth code shows: logs in with what is typed, as the password login does. */
class AuthCodeLoginClickListener extends LoginClickListener {
    AuthCodeLoginClickListener(AtmLoginActivity activity) {
        super(activity, false);
    }
}
