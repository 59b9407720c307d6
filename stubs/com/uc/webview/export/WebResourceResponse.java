/*
 * Stand-in for the UC browser kernel's resource answer (the web kernel, not rebuilt): the
 * platform's under the kernel's name.
 */
package com.uc.webview.export;

import java.io.InputStream;

public class WebResourceResponse extends android.webkit.WebResourceResponse {
    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
