package com.global.seller.center.foundation.plugin.we;

import android.content.Context;
import android.webkit.WebViewClient;

/** A view client that does nothing, set on a page's web view while the page is destroyed. */
public class EmptyZenlarexWebViewClient extends WebViewClient {
    public EmptyZenlarexWebViewClient(Context context) {
    }
}
