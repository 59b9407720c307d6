/*
 * Shows a web page in a WindVane web view under a title bar, taking the title and URL from the
 * intent extras that start writes. The title extra wins, and only when it is empty does the page's
 * own title from the chrome client fill the bar. Back steps through the web view's history before
 * leaving. Pause and resume are forwarded to the web view, and onDestroy detaches and destroys it.
 */
package com.global.seller.center.foundation.plugin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.taobao.qui.component.titlebar.CoTitleBar;

public class WVWebviewActivity extends AbsBaseActivity {

    public CoTitleBar titleBar;

    public WVWebView webView;

    public String url;

    public String title;


    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WVWebviewActivity.class);
        intent.putExtra("k_title", title);
        intent.putExtra("k_url", url);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wvwebview);

        // The title is read before initTitleBar, which shows it. The URL is read after the views
        // exist, and an empty or missing URL closes the screen without loading anything.
        title = getIntent().getStringExtra("k_title");
        initTitleBar();
        initWebView();
        url = getIntent().getStringExtra("k_url");

        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    public final void initTitleBar() {

        initStatusBar();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(title);

        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    public final void initWebView() {

        webView = (WVWebView) findViewById(R.id.webview);

        webView.setWebViewClient(new MyWVWebViewClient(this));

        webView.setWebChromeClient(new MyWebChromeClient(this));


    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.back();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (this.webView != null) {
            // The view is hidden, emptied and detached from its parent, then pointed at a blank
            // page before destroy. The field is cleared so that later pause or resume calls skip
            // it.
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }

        // Exceptions from the base class's onDestroy are caught and dropped.
        try {
            super.onDestroy();
        } catch (Exception ex) {
            // ignored
        }
    }


    @Override
    public void onPause() {
        if (this.webView != null) {
            this.webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (this.webView != null) {
            this.webView.onResume();
        }
        super.onResume();
    }

    public class MyWVWebViewClient extends WVWebViewClient {

        public MyWVWebViewClient(Context context) {
            super(context);
        }
    }

    public class MyWebChromeClient extends WVWebChromeClient {

        public MyWebChromeClient(Context context) {
            super(context);
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // The page title is used only when no title extra was given; the outer field is named
            // explicitly because the parameter shadows it.
            if (titleBar != null && TextUtils.isEmpty(WVWebviewActivity.this.title)) {
                titleBar.setTitle(title);
            }
        }
    }
}
