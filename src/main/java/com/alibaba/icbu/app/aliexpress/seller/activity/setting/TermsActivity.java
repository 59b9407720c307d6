package com.alibaba.icbu.app.aliexpress.seller.activity.setting;

import android.os.Bundle;
import android.webkit.WebView;

import com.alibaba.icbu.app.aliexpress.seller.activity.BaseActivity;

/** The licence's page: the web page of the url that the intent gives. */
public class TermsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
