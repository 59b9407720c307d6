package com.taobao.android.launcher.common.api.runtime;

/**
 * Whether a user is logged in when the launch runs.
 */
public class LoginState {
    public boolean isLogin;
    public boolean logged;

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }
}
