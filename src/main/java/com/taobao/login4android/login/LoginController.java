package com.taobao.login4android.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.login.LoginBehavior;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.webview.WebViewActivity;

/**
 * The sign-in's pages: the login page when a sign-in needs the user, the web pages (such as an
 * identity check) on the sign-in SDK's web page; and the logout.
 */
public class LoginController {
    private static final LoginController INSTANCE = new LoginController();

    public static LoginController getInstance() {
        return INSTANCE;
    }

    /** Asks the user to sign in: the login page opens. */
    public void userLogin(boolean processIv, boolean sendBroadcast, Bundle extInfo) {
        ServiceFactory.getService(NavigatorService.class)
                .navToLoginPage(DataProviderFactory.getApplicationContext(), null, LoginBehavior.DEFAULT);
    }

    /** Signs in again with the stored session; the SDK's session here holds none, so the user is asked (the login page opens). */
    public void autoLogin(boolean sendBroadcast, Bundle extInfo) {
        userLogin(false, sendBroadcast, extInfo);
    }

    /** Signs the SDK's session out: its stored session is dropped and the listeners told. */
    public void logout() {
        LogoutWrapper.clearLoginInfo(null);
    }

    public void openUrl(Context context, UrlParam param) {
        Intent intent = new Intent(context, WebViewActivity.class)
                .putExtra("url", param.url)
                .putExtra("scene", param.ivScene)
                .putExtra("showSkipButton", param.showSkipButton);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
