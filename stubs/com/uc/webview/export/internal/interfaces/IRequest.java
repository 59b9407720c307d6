/* Stand-in for the UC browser kernel's network request (the web kernel, not rebuilt): its url. */
package com.uc.webview.export.internal.interfaces;

public interface IRequest {
    String getUrl();
}
