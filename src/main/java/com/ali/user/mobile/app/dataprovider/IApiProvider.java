/*
 * Declares thirteen argument-free getters that hand out remote API names for account-center
 * lookup, several login methods, general registration, logout, and the sending and checking of SMS
 * or email codes during registration. Every getter returns a plain string, so the contract holds
 * no state and needs no call order.
 */
package com.ali.user.mobile.app.dataprovider;

public interface IApiProvider {

    /**
     * 接口：获取账户中心地址
     */
    public String getAccountCenterUrl();

    /**
     * 接口：获取登录短信验证码接口
     */
    public String getLoginSmsSendApi();

    /**
     * 接口：短信登录
     */
    public String getSmsLoginApi();

    /**
     * 接口：密码登录
     */
    public String getPwdLoginApi();

    /**
     * 接口：SNS登录
     */
    public String getSnsLoginApi();

    /**
     * 接口：自动登录
     */
    public String getAutoLoginApi();

    /**
     * 接口：Token登录
     */
    public String getTokenLoginApi();

    /**
     * 接口：通用注册
     */
    public String getCommonRegisterApi();

    /**
     * 接口：登出接口
     */
    public String getLogoutApi();

    /**
     * 注册环节发送手机验证码的接口
     */
    public String getRegisterSendSmsCodeApi();

    /**
     * 注册环节发送邮箱验证码的接口
     */
    public String getRegisterSendEmailCodeApi();

    /**
     * 注册环节验证手机验证码的接口
     */
    public String getRegisterVerifySmsCodeApi();

    /**
     * 注册环节验证邮箱验证码的接口
     */
    public String getRegisterVerifyEmailCodeApi();


}
