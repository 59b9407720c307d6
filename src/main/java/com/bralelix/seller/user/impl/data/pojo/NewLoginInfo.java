/*
 * Carries the login payload and converts it to the shared LoginInfo model. convertToLoginInfo
 * copies the tokens and turns the relative timeout into an absolute expiry. It puts aliId into
 * both sid and aliId, and copies the account fields only when accountInfo is present. toLoginInfo
 * is the instance form of the same call.
 */
package com.bralelix.seller.user.impl.data.pojo;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.seller.user.service.pojo.AccountInfo;
import com.bralelix.seller.user.service.pojo.LoginInfo;

import java.io.Serializable;

/**
 * 登录接口返回的登录结果数据
 */
public class NewLoginInfo implements Serializable {
    private static transient ISurgeon $surgeonFlag;

    private static final long serialVersionUID = 9179858066016929700L;

    @Nullable
    public String aliId;
    @Nullable
    public String accessToken;
    /**
     * A lifetime in seconds, added to the current epoch seconds during conversion.
     */
    public long accessTokenTimeOut; //过期时间，秒
    @Nullable
    public String refreshToken;
    /**
     * Neither this nor the three link fields below is copied by convertToLoginInfo.
     */
    public long refreshTokenTimeout;
    //复活真实URL
    @Nullable
    public String stolenReopenLink;

    //安全验证url
    @Nullable
    public String secondVerifyLink;

    //垃圾交易
    @Nullable
    public String rubbishReopenLink;

    @Nullable
    public AccountInfo accountInfo;



    /**
     * arg is dereferenced straight away, so it must not be null.
     */
    public static LoginInfo convertToLoginInfo(NewLoginInfo arg){
        if (InstrumentAPI.support($surgeonFlag,"-989157951")) {
            return (LoginInfo)$surgeonFlag.surgeon$dispatch("-989157951",new Object[]{arg});
        }

        final LoginInfo loginInfo = new LoginInfo();
        loginInfo.accessToken = arg.accessToken;
        loginInfo.accessTokenTimeOut = arg.accessTokenTimeOut;
        // Millisecond time is divided down to whole seconds before adding. For example, a timeout
        // of 7200 with the clock at 5,000,999 ms gives 5,000 + 7,200 = 12,200.
        loginInfo.accessTokenExpiredTime = arg.accessTokenTimeOut + System.currentTimeMillis() / 1000;
        loginInfo.refreshToken = arg.refreshToken;

        //sid 也设置为 aliId
        loginInfo.sid = arg.aliId;
        loginInfo.aliId = arg.aliId;
        final AccountInfo accountInfo = arg.accountInfo;

        // Without accountInfo, every account field keeps its LoginInfo default.
        if(accountInfo != null){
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

    public LoginInfo toLoginInfo(){
        if (InstrumentAPI.support($surgeonFlag,"-185192390")) {
            return (LoginInfo)$surgeonFlag.surgeon$dispatch("-185192390",new Object[]{this});
        }

        return  NewLoginInfo.convertToLoginInfo(this);
    }
}
