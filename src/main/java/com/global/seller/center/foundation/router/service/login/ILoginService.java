/*
 * Declares the login service reached through the router. It covers automatic and interactive
 * login, logout, account switching, the stored account list and the login state. Outcomes of
 * autoLogin, login and switchAccount arrive through a ServiceResultListener, while the account
 * queries and removals answer directly.
 */
package com.global.seller.center.foundation.router.service.login;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.global.seller.center.foundation.router.service.ServiceResultListener;
import com.taobao.tao.remotebusiness.login.IRemoteLoginAdapter;

public interface ILoginService extends IProvider {

    void autoLogin(final ServiceResultListener listener);

    void login(final ServiceResultListener listener);

    void logout(final String isKickoff);

    void resetLoginStatus();

    void switchAccount(@NonNull String userInfo, @NonNull Object loginResult, ServiceResultListener listener);

    void dispatchLoginSuccess(@NonNull String userInfo, @NonNull Object loginResult);


    /**
     * 当前选中帐号是否有效
     */
    boolean isLoginCookieValid();

    /**
     * 获取账号信息
     * @param userInfo
     */
    Object getAccountInfo(String userInfo);

    /**
     * 是否登录
     */
    boolean isLogin();

    /**
     * 获取所有账号信息
     */
    Object getAllAccountInfos();

    /**
     * 删除所有账号信息
     */
    boolean removeAllAccountInfos();

    /**
     * 删除选中账号
     */
    boolean removeAccountInfo(String userInfo);

    /**
     * Hands the remote-business network layer an IRemoteLoginAdapter, so that its requests can use
     * this service's login state.
     */
    IRemoteLoginAdapter getMtopLoginAdapter();
}
