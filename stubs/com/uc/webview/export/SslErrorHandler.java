/*
 * Stand-in for the UC browser kernel's SSL error handler (the web kernel, not rebuilt): the
 * platform's handler of the page's certificate error under the kernel's name.
 */
package com.uc.webview.export;

public class SslErrorHandler {
    private final android.webkit.SslErrorHandler handler;

    public SslErrorHandler(android.webkit.SslErrorHandler handler) {
        this.handler = handler;
    }

    public void cancel() {
        handler.cancel();
    }
}
