package com.taobao.windmill.rt.web.render;

import android.webkit.JavascriptInterface;

/** The page's start options (its container, client id, page name and loading), given to the page's JS as window.__sfc__. */
public class SFC {
    private final String options;

    public SFC(String options) {
        this.options = options;
    }

    @JavascriptInterface
    public String get() {
        return options;
    }

    @Override
    @JavascriptInterface
    public String toString() {
        return options;
    }
}
