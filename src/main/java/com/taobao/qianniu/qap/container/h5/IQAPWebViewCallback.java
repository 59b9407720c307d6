package com.taobao.qianniu.qap.container.h5;

import android.view.View;

/**
 * Told what a QAP web view's page does: its loading, title, errors, full-screen views and SSL errors.
 */
public interface IQAPWebViewCallback {

    void onError(String errorType, String errorMsg, String extendInfo);

    void onPageFinish(String url, boolean canGoBack, boolean canGoForward);

    void onPageStart(String url);

    void onProgressChanged(int progress);

    void onReceivedTitle(String title);

    boolean onShowCustomView(View view, CustomViewCallback customViewCallback);

    boolean onHideCustomView();

    void onShowSslConfirmView(SSLErrorHandler handler, SSLError sslError);

    /** Called back when the page's full-screen view is to be hidden. */
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
