package com.alibaba.icbu.app.aliexpress.seller.atm.model;

/** The account logged in on the older IM: its login id, none when no account is logged in. */
public class AccountInfo {
    private final String loginId;

    public AccountInfo(String loginId) {
        this.loginId = loginId;
    }

    public boolean isLoggedIn() {
        return loginId != null && loginId.length() > 0;
    }

    public String getLoginId() {
        return loginId;
    }
}
