/*
 * Holds one remembered account entry: the session Account plus email, country name, language name
 * and last login time. When fastjson writes it as JSON the Account is left out, so an entry read
 * back from JSON has a null account and getUserId returns null for it.
 */
package com.global.seller.center.foundation.login.multi_account;

import com.alibaba.fastjson.annotation.JSONField;
import com.global.seller.center.foundation.session.domain.Account;

import java.io.Serializable;

public class AccountInfo implements Serializable {

    /**
     * fastjson's serialize = false keeps this field out of JSON output, so only the plain fields
     * below are written.
     */
    @JSONField(serialize = false)
    private Account account;

    private String email;

    private String countryName;

    private String languageName;

    /**
     * Stays 0 until setLastLoginTime is called, because the four-argument constructor does not set
     * it.
     */
    private long lastLoginTime;

    public AccountInfo() {
    }

    public AccountInfo(Account account, String email, String countryName, String languageName) {
        this.account = account;
        this.email = email;
        this.countryName = countryName;
        this.languageName = languageName;
    }

    public Account getAccount() {
        return account;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getEmail() {
        return email;
    }

    public String getLanguageName() {
        return languageName;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    /**
     * Takes the userId field of the wrapped Account, or returns null when no account is attached.
     */
    public String getUserId() {
        if (account != null) {
            return account.userId;
        }
        return null;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}
