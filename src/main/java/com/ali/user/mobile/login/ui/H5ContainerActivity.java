/*
 * A web view screen that passes each URL load to UrlTokenLogin.handleUrl, together with the
 * inherited token, scene and result fields, and uses its answer to decide whether loading is
 * overridden.
 */
package com.ali.user.mobile.login.ui;

import android.annotation.SuppressLint;

import com.ali.user.mobile.login.UrlTokenLogin;
import com.ali.user.mobile.webview.WebViewActivity;
import com.uc.webview.export.WebView;

public class H5ContainerActivity extends WebViewActivity {
    @SuppressLint("NewApi")
    @Override
    public boolean overrideUrlLoading(WebView webView, String url) {
        return UrlTokenLogin.handleUrl(url, mActivity, mToken, mTokenType, mScene, mSecurityId, mSetResult);
    }
}
