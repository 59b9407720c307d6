/*
 * Supplies fixed remote API names for the account-center, login, registration and logout calls
 * declared by IApiProvider. It uses one string literal per method. No fields or state are kept, so
 * calls can come in any order, and each getter returns the same value on every call.
 */
package com.ali.user.mobile.app.dataprovider;

public class ApiProvider implements IApiProvider {
    @Override
    public String getAccountCenterUrl() {
        // Despite the getter's name, this returns an API name rather than a URL.
        return "mtop.taobao.tbmpc.getSdkAccountCenterUrlWithSession";
    }

    @Override
    public String getLoginSmsSendApi() {
        return "mtop.taobao.mloginService.smsSend";
    }

    @Override
    public String getSmsLoginApi() {
        return "mtop.taobao.mloginService.smsLogin";
    }

    @Override
    public String getPwdLoginApi() {
        // The password, auto and token login names use a different prefix from the SMS and SNS
        // login names. Callers must use each getter as it stands rather than build names from one
        // pattern.
        return "com.taobao.mtop.mloginService.login";
    }

    @Override
    public String getSnsLoginApi() {
        return "mtop.taobao.mloginService.snsLogin";
    }

    @Override
    public String getAutoLoginApi() {
        return "com.taobao.mtop.mLoginUnitService.autoLogin";
    }

    @Override
    public String getTokenLoginApi() {
        return "com.taobao.mtop.mloginService.mloginTokenLogin";
    }

    @Override
    public String getCommonRegisterApi() {
        return "mtop.havana.register.sdk.register";
    }

    @Override
    public String getLogoutApi() {
        return "mtop.taobao.havana.mlogin.logout";
    }

    /**
     * 发送手机验证码的接口
     */
    @Override
    public String getRegisterSendSmsCodeApi() {
        return "mtop.havana.register.sdk.checkcode.send";
    }

    /**
     * 发送邮箱验证码的接口
     */
    @Override
    public String getRegisterSendEmailCodeApi() {
        return "";
    }

    /**
     * 验证手机验证码
     */
    @Override
    public String getRegisterVerifySmsCodeApi() {
        return "";
    }

    /**
     * 验证邮箱验证码
     */
    @Override
    public String getRegisterVerifyEmailCodeApi() {
        return "";
    }
}
