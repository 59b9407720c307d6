package com.alibaba.icbu.app.aliexpress.seller.atm;

/** Logs the login page's account in with the token of its last login, off the main thread. */
class TokenLoginThread extends Thread {
    private final String accountId;
    private final String token;

    TokenLoginThread(AtmLoginActivity activity, String token) {
        this.accountId = AtmLoginManager.getInstance().getAccountInfo().getAccountId();
        this.token = token;
    }

    @Override
    public void run() {
        AtmLoginManager.getInstance().login(accountId, null, token);
    }
}
