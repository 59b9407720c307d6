package com.global.seller.center.foundation.plugin.we;

import android.webkit.WebChromeClient;

/** A chrome client that does nothing, set on a page's web view while the page is destroyed. */
public class EmptyWVUCWebChromeClient extends WebChromeClient {
}
