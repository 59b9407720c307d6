/*
 * Serializable login result carrying tokens and a nested AccountInfo, with a static converter into
 * the Parcelable LoginInfo.
 */
package com.global.seller.center.foundation.alilogin.newlogin.pojo;

import androidx.annotation.Nullable;

import com.global.seller.center.foundation.alilogin.pojo.LoginInfo;

import java.io.Serializable;

public class NewLoginInfo implements Serializable {
    @Nullable
    public String accessToken;
    public long accessTokenTimeOut;
    @Nullable
    public String refreshToken;
    public long refreshTokenTimeout;
    @Nullable
    public String aliId;

    @Nullable
    public AccountInfo accountInfo;


    /**
     * Copies fields one to one, except that aliId fills both sid and aliId. refreshTokenTimeout is
     * not carried over and accessTokenExpiredTime is left at 0. A null accountInfo leaves every
     * profile field at its default, and a null argument throws NullPointerException.
     */
    public static LoginInfo convertToLoginInfo(NewLoginInfo newLoginInfo) {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.accessToken = newLoginInfo.accessToken;
        loginInfo.accessTokenTimeOut = newLoginInfo.accessTokenTimeOut;
        loginInfo.refreshToken = newLoginInfo.refreshToken;
        loginInfo.sid = newLoginInfo.aliId;
        loginInfo.aliId = newLoginInfo.aliId;

        AccountInfo accountInfo = newLoginInfo.accountInfo;
        if (accountInfo != null) {
            loginInfo.loginId = accountInfo.loginId;
            loginInfo.firstName = accountInfo.firstName;
            loginInfo.lastName = accountInfo.lastName;
            loginInfo.email = accountInfo.email;
            loginInfo.memberSeq = accountInfo.memberSeq;
            loginInfo.isAdmin = accountInfo.isAdmin;
            loginInfo.companyId = accountInfo.companyId;
            loginInfo.adminSeq = accountInfo.adminSeq;
            loginInfo.gender = accountInfo.gender;
            loginInfo.portraitUrl = accountInfo.portraitUrl;
            loginInfo.guestAccount = accountInfo.guestAccount;
        }
        return loginInfo;
    }
}
