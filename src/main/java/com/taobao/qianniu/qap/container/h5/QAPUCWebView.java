package com.taobao.qianniu.qap.container.h5;

import android.content.Context;

/**
 * The plug-in's web view on the UC kernel (core type 1); the kernel here is the platform's
 * WebView, so it is the QAPWebView.
 */
public class QAPUCWebView extends QAPWebView {

    public QAPUCWebView(Context context) {
        super(context);
    }
}
