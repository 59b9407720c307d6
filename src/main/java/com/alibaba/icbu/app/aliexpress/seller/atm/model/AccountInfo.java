package com.alibaba.icbu.app.aliexpress.seller.atm.model;

/**
 * An account of the older IM: its id, its login id while it is logged in on the IM channel (none while
 * no account is), and its last login's token.
 */
public class AccountInfo {
    private final String accountId;
    private final String loginId;
    private final String token;

    public AccountInfo(String accountId, String loginId, String token) {
        this.accountId = accountId;
        this.loginId = loginId;
        this.token = token;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getToken() {
        return token;
    }

    public boolean hasToken() {
        return token != null && token.length() > 0;
    }

    public boolean isLoggedIn() {
        return loginId != null && loginId.length() > 0;
    }

    public String getLoginId() {
        return loginId;
    }
}
