/*
 * Stand-in for the UC browser kernel's WebView (the web kernel, not rebuilt): the platform
 * WebView under the kernel's name.
 */
package com.uc.webview.export;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The kernel's own extension; none without the UC kernel. */
    public com.uc.webview.export.extension.UCExtension getUCExtension() {
        return null;
    }

    /** Whether the UC kernel runs; it is not rebuilt. */
    public static boolean getUCSDKSupport() {
        return false;
    }

    public void coreDestroy() {
        destroy();
    }
}
