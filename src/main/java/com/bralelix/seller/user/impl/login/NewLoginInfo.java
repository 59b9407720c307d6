/*
 * Holds login data, namely the tokens, their timeouts and optional account details, and copies it
 * into a LoginInfo through a static converter. The converter copies fields one to one. It fills
 * the account fields only when accountInfo is present.
 */
package com.bralelix.seller.user.impl.login;

import androidx.annotation.Nullable;

import com.bralelix.seller.user.service.pojo.AccountInfo;
import com.bralelix.seller.user.service.pojo.LoginInfo;

import java.io.Serializable;

public class NewLoginInfo implements Serializable {
    @Nullable
    public String aliId;
    @Nullable
    public String accessToken;
    public long accessTokenTimeOut;
    @Nullable
    public String refreshToken;
    public long refreshTokenTimeout;

    @Nullable
    public AccountInfo accountInfo;

    @Nullable
    public String rubbishReopenLink;

    @Nullable
    public String stolenReopenLink;


    /**
     * newLoginInfo must be non-null, or the first read throws. aliId is written to both sid and
     * aliId. refreshTokenTimeout and the two reopen links are not copied. When accountInfo is
     * null, the account fields stay at their LoginInfo defaults.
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
