package com.ali.user.mobile.login;

import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.taobao.login4android.broadcast.LoginAction;

/**
 * Signs in with a single-sign-on token from the web page. The token is redeemed by the sign-in
 * service, which is not rebuilt here: the sign-in fails and its listeners are told.
 */
public class UnifySsoLogin {
    public static void tokenLogin(int site, String token) {
        BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
    }
}
