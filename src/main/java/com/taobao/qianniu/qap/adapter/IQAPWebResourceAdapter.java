package com.taobao.qianniu.qap.adapter;

import android.webkit.WebResourceResponse;

import com.taobao.qianniu.qap.plugin.QAPApp;
import com.uc.webview.export.WebView;

/**
 * The host's store of a plug-in's web resources: a page's file from the plug-in's package (null
 * when it has none), for the platform's web view and the UC kernel's, the offline package version
 * that the page's tracks carry, and the pages cached by url (putCache's time is the number of milliseconds that
 * the page stays good).
 */
public interface IQAPWebResourceAdapter {

    WebResourceResponse getResource(QAPApp app, String url);

    com.uc.webview.export.WebResourceResponse getUCResource(QAPApp app, WebView view, String url);

    String getResourceVersion(QAPApp app);

    String getCache(String url);

    void putCache(String url, String html, long expireTime);

    void refresh();
}
