package com.welteria.module.webview

import android.app.Activity
import android.os.Bundle
import android.taobao.zenlarex.extra.uc.WVUCWebView

/**
 * The web container's page: shows the url of its intent's data in the container's web view, whose
 * pages reach the JS bridge plugins, and keeps the links that the page follows in itself. Nav opens
 * it for an http(s) url that no page of the app takes.
 */
class SimpleWebViewActivity : Activity() {

    lateinit var webView: WVUCWebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WVUCWebView(this)
        setContentView(webView)
        val url = intent?.dataString
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        title = url
        webView.loadUrl(url)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        if (::webView.isInitialized) webView.destroy()
        super.onDestroy()
    }
}
