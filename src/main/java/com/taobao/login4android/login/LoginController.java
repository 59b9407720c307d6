package com.taobao.login4android.login;

import android.content.Context;
import android.content.Intent;

import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.webview.WebViewActivity;

/** Opens the sign-in's web pages, such as an identity check, on the sign-in SDK's web page. */
public class LoginController {
    private static final LoginController INSTANCE = new LoginController();

    public static LoginController getInstance() {
        return INSTANCE;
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
