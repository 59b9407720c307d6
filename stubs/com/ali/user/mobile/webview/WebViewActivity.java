/*
 * Stand-in for the sign-in SDK's web page (a sign-in service, not rebuilt): shows the intent's
 * "url" in a web view and hands each page load to overrideUrlLoading, which runs the SDK's bridge
 * nodes (com.ali.user.mobile.chain) over the web view bridge's URLs.
 */
package com.ali.user.mobile.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.ali.user.mobile.chain.ContinueLoginNode;
import com.ali.user.mobile.chain.GoLoginNode;
import com.ali.user.mobile.chain.IVNode;
import com.ali.user.mobile.chain.LoginAfterRegNode;
import com.ali.user.mobile.chain.MobileConfirmLoginNode;
import com.ali.user.mobile.chain.OANode;
import com.ali.user.mobile.chain.QuitNode;
import com.ali.user.mobile.chain.ReLoginNode;
import com.ali.user.mobile.chain.RegisterNode;
import com.ali.user.mobile.chain.TrustLoginNode;
import com.ali.user.mobile.chain.UnifySSONode;
import com.ali.user.mobile.chain.WebChain;
import com.uc.webview.export.WebView;

public class WebViewActivity extends AppCompatActivity {
    protected Activity mActivity;
    protected WebView mWebView;
    protected String mUrl;
    protected String mToken;
    protected String mTokenType;
    protected String mScene;
    protected String mSecurityId;
    protected boolean mSetResult;

    // QuitNode answers every bridge URL that names no other action, so it comes last.
    private final WebChain webChain = new WebChain()
            .addWebNode(new IVNode())
            .addWebNode(new UnifySSONode())
            .addWebNode(new ReLoginNode())
            .addWebNode(new RegisterNode())
            .addWebNode(new GoLoginNode())
            .addWebNode(new LoginAfterRegNode())
            .addWebNode(new ContinueLoginNode())
            .addWebNode(new MobileConfirmLoginNode())
            .addWebNode(new TrustLoginNode())
            .addWebNode(new OANode())
            .addWebNode(new QuitNode());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("url");
        mToken = intent.getStringExtra("token");
        mTokenType = intent.getStringExtra("tokenType");
        mScene = intent.getStringExtra("scene");
        mSecurityId = intent.getStringExtra("securityId");
        mSetResult = intent.getBooleanExtra("needSetResult", false);
        mWebView = new WebView(this);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return overrideUrlLoading(mWebView, url);
            }
        });
        setContentView(mWebView);
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    /** True when the URL is taken by a bridge node; the web view then does not load it. */
    public boolean overrideUrlLoading(WebView webView, String url) {
        if (!WebChain.checkWebviewBridge(url)) {
            return false;
        }
        webChain.resetIndex();
        return webChain.handle(this, getTitle() == null ? "" : getTitle().toString(), url, webChain);
    }
}
