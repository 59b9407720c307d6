/*
 * Fixed sets of four login-page flags, one set per constant, read through getters. Every constant
 * except DEFAULT sets passGuide, and at most one of the three force flags is set in each.
 */
package com.ali.user.mobile.login;

/**
 * 判断是否passGuide login 页面
 */

public enum LoginBehavior {
    /**
     * 强制跳短信登录页面
     */
    FORCE_SMS(true,false,true,false),
    /**
     * 强制跳密码登录页面
     */
    FORCE_PWD(false,false,true,true),
    /**
     * 跳过登录引导页
     */
    PASS_GUIDE(false, false, true, false),
    /**
     * 第三方联合登录跳短信登录页
     */
    FORCE_SNS_TO_SMS(false, true, true, false),
    /**
     * 默认行为
     */
    DEFAULT(false, false, false, false);
    private boolean forceSMSLogin;
    private boolean forcePwdLogin;
    private boolean forceSNSToSMSLogin;
    private boolean passGuide;

    /**
     * Parameter order is SMS, SNS-to-SMS, passGuide, password, not the field order. For example,
     * FORCE_PWD(false,false,true,true) sets passGuide and forcePwdLogin, so new constants must
     * follow this order.
     */
    private LoginBehavior(boolean forceSMSLogin, boolean forceSNSToSMSLogin,boolean passGuide,boolean forcePwdLogin){
        this.passGuide = passGuide;
        this.forceSMSLogin = forceSMSLogin;
        this.forcePwdLogin = forcePwdLogin;
        this.forceSNSToSMSLogin = forceSNSToSMSLogin;
    }
    public boolean isForcePwdLogin() {
        return forcePwdLogin;
    }
    public boolean isForceSMSLogin() {
        return forceSMSLogin;
    }
    public boolean isForceSNSToSMSLogin() {
        return forceSNSToSMSLogin;
    }
    public boolean isPassGuide() {
        return passGuide;
    }
}
