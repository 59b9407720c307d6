/* Stand-in for the UC browser kernel's client (the web kernel, not rebuilt): told of the web view's events. */
package com.uc.webview.export.extension;

import com.uc.webview.export.WebView;

public class UCClient {
    public void onWebViewEvent(WebView webView, int eventId, Object data) {
    }
}
