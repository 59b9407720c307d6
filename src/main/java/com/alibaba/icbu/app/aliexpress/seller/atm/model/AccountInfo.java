package com.alibaba.icbu.app.aliexpress.seller.atm.model;

/**
 * An account of the older IM: its id, its login id while it is logged in on the IM channel (none while
 * no account is), its last login's token and, while logged in, the time of its login (ms; 0 while unknown).
 */
public class AccountInfo {
    private final String accountId;
    private final String loginId;
    private final String token;
    private final long loginTime;

    public AccountInfo(String accountId, String loginId, String token, long loginTime) {
        this.accountId = accountId;
        this.loginId = loginId;
        this.token = token;
        this.loginTime = loginTime;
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

    public long getLoginTime() {
        return loginTime;
    }
}
