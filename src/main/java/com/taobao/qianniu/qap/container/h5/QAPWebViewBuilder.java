/*
 * Collects the activity, callback, page container, core type and mode for a web view, then on
 * build gets one from the WebViewPool singleton, passing the activity, type, container and
 * callback. If any of activity, callback or container is missing, build returns null instead.
 */
package com.taobao.qianniu.qap.container.h5;

import android.app.Activity;
import android.content.MutableContextWrapper;

import com.taobao.qianniu.qap.container.PageContextImpl;

/**
 * 通过builder构造WebView
 */
public class QAPWebViewBuilder {

    private static IQAPWebView staticWebview;
    private static MutableContextWrapper contextWrapper;

    private IQAPWebViewCallback mCallback;
    private Activity mActivity;
    private PageContextImpl mContainer;
    /**
     * Stays 0 unless setType is called, so the pool receives 0 rather than TYPE_DEFAULT.
     */
    private int mType;
    private int mMode = MODE_DEFAULT;

    /**
     * Core type constants: -1 default, 1 the UC core, 2 the system core.
     */
    public static final int TYPE_DEFAULT = -1;
    //UC内核
    public static final int TYPE_UC = 1;
    //系统内核
    public static final int TYPE_WEBKIT = 2;

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_HIGH = 1;

    public QAPWebViewBuilder() {

    }

    public QAPWebViewBuilder setActivity(Activity activity) {
        this.mActivity = activity;
        return this;
    }

    public QAPWebViewBuilder setWebViewCallback(IQAPWebViewCallback callback) {
        this.mCallback = callback;
        return this;
    }

    public QAPWebViewBuilder setContainer(PageContextImpl container) {
        this.mContainer = container;
        return this;
    }

    public QAPWebViewBuilder setMode(int mode) {
        this.mMode = mode;
        return this;
    }

    public QAPWebViewBuilder setType(int type) {
        this.mType = type;
        return this;
    }

    /**
     * Each call asks the pool again, so repeated builds may return different instances.
     */
    public IQAPWebView build() {
        if (mActivity != null && mCallback != null && mContainer != null) {
            return WebViewPool.getInstance().getWebView(mActivity, mType, mContainer, mCallback);
        }
        return null;
    }

}
