/*
 * Stand-in for the UC browser kernel's JS prompt result (the web kernel, not rebuilt): the
 * platform's result under the kernel's name.
 */
package com.uc.webview.export;

public class JsPromptResult extends JsResult {
    public JsPromptResult(android.webkit.JsPromptResult result) {
        super(result);
    }
}
