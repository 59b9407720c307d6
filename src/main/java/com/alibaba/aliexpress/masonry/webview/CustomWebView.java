/*
 * A WebView whose chrome client, page client and settings are installed through helper classes.
 * Each client setter wraps the given listener in a freshly built app client, and the settings
 * setter hands a key-value map to WebSettingsApplier. Each client setter call replaces the client
 * installed before it.
 */
package com.alibaba.aliexpress.masonry.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;

import webview.AppWebChromeClient;
import webview.AppWebViewClient;
import webview.PageChromeListener;
import webview.PageEventListener;
import webview.WebSettingsApplier;

/**
 * Custom webview which can use custom webviewClient and  custom webviewChromeClient which
 * implement user defined functions.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A new AppWebChromeClient is built on every call, so calling again swaps the client rather
     * than adding a second listener.
     */
    public void setChromeClient(PageChromeListener eventListener){
       setWebChromeClient(new AppWebChromeClient(eventListener));
    }

    public void setClientSettings(PageEventListener eventListener){
        setWebViewClient(new AppWebViewClient(eventListener));
    }

    /**
     * Which keys are recognised and how values are applied to this view is decided entirely by
     * WebSettingsApplier.
     */
    public void setSettings(HashMap<String, String> settingValues){
        WebSettingsApplier.applySettings(this, settingValues);
    }

}
