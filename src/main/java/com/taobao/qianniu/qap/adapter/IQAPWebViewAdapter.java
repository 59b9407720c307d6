/*
 * Lets the host steer H5 containers: URL loading and filtering, JS prompt and hybrid-call parsing,
 * per-app core type, injected script and page-cache capacity, SSL error handling, resource
 * requests and the WindVane UI model.
 */
package com.taobao.qianniu.qap.adapter;

import android.content.Context;
import android.taobao.windvane.webview.WVUIModel;
import android.view.View;

import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.RequestContext;
import com.taobao.qianniu.qap.container.h5.IQAPWebView;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.uc.webview.export.internal.interfaces.IRequest;

public interface IQAPWebViewAdapter {

    boolean shouldOverrideUrlLoading(IQAPWebView webView, String url);

    WebViewHolder onJsPrompt(IQAPWebView webView, String url, String message, String defaultValue);

    int getCoreType(QAPApp qapApp);

    String getInjectJS(QAPApp qapApp);

    int getPageCacheCapacity(QAPApp qapApp);

    boolean SSLErrorProcess(String appName);

    boolean filterUrlLoading(IQAPWebView webView, String url);

    boolean onRequestResource(IRequest request);

    WebViewHolder getHybridCall(IQAPWebView webView, String str);

    /**
     * Pairs the request parsed from a JS call with the callback that answers it; returned by
     * onJsPrompt and getHybridCall.
     */
    class WebViewHolder {
        public RequestContext requestContext;
        public CallbackContext callbackContext;
    }

    WVUIModel getWVUIModel(Context context, View rootView);
}
