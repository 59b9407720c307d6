/*
 * Hands out one shared instance that creates a web view by type code, wires it to a page context
 * and callback, and tears it down. getWebView builds a new view on each call, and no created views
 * are kept.
 */
package com.taobao.qianniu.qap.container.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;

import com.taobao.qianniu.qap.container.PageContextImpl;

/**
 * WebViewPool 创建、初始化并销毁 webview 实例
 */
public class WebViewPool {

    private WebViewPool() {}

    public void preCreateWebview() {

    }

    /**
     * Holder class: INSTANCE is created when Inner is first loaded, which getInstance triggers,
     * and the JVM's class initialization makes that happen once.
     */
    public static class Inner {
        @SuppressLint("StaticFieldLeak")
        private static final WebViewPool INSTANCE = new WebViewPool();

        private Inner(){}
    }

    public static WebViewPool getInstance() {
        return Inner.INSTANCE;
    }


    /**
     * Type 1 selects QAPUCWebView, and any other value selects QAPWebView. Either is passed
     * through init before being returned.
     */
    public IQAPWebView getWebView(Activity activity, final int type, PageContextImpl pageContext,IQAPWebViewCallback webViewCallback) {
        IQAPWebView iqapWebView = null;
        if (type == 1) {
            iqapWebView =  new QAPUCWebView(activity);
        }else{
            iqapWebView =  new QAPWebView(activity);
        }
        init(iqapWebView, pageContext,webViewCallback);
        return iqapWebView;
    }

    /**
     * The container and callback are set before initWebView runs, and the transparent background
     * is applied last.
     */
    public void init(IQAPWebView iqapWebView, PageContextImpl pageContext, IQAPWebViewCallback webViewCallback) {
        iqapWebView.setContainer(pageContext);
        iqapWebView.setWebViewCallback(webViewCallback);
        iqapWebView.initWebView(iqapWebView.getContext());
        iqapWebView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * A null view is ignored. Exceptions from onDestroy are printed and swallowed, so teardown
     * never throws to the caller.
     */
    public void destroy(IQAPWebView iqapWebView) {
        if (iqapWebView == null) {
            return;
        }
        try {
            iqapWebView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
