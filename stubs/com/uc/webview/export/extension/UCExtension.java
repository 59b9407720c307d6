/* Stand-in for the UC browser kernel's web view extension (the web kernel, not rebuilt): the client that hears the kernel's events. */
package com.uc.webview.export.extension;

public class UCExtension {
    private UCClient client;

    public void setClient(UCClient client) {
        this.client = client;
    }
}
