package com.alibaba.icbu.app.aliexpress.seller.atm.model;

/** The account logged in on the older IM: its login id, none when no account is logged in, and its last login's token. */
public class AccountInfo {
    private final String loginId;
    private final String token;

    public AccountInfo(String loginId) {
        this(loginId, null);
    }

    public AccountInfo(String loginId, String token) {
        this.loginId = loginId;
        this.token = token;
    }

    public String getAccountId() {
        return loginId;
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
