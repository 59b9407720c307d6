/*
 * Stand-in for the UC browser kernel's JS dialog result (the web kernel, not rebuilt): the
 * platform's result under the kernel's name.
 */
package com.uc.webview.export;

public class JsResult {
    protected final android.webkit.JsResult result;

    public JsResult(android.webkit.JsResult result) {
        this.result = result;
    }
}
