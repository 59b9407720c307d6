/*
 * Web view client that runs the base behavior first and then reports page start, finish, resource
 * loads and errors to an optional WebViewClientListener; the listener also decides URL overriding
 * when one is set.
 */
package com.welteria.module.webview.client

import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.taobao.zenlarex.extra.uc.WVUCWebViewClient

import com.uc.webview.export.SslErrorHandler
import com.uc.webview.export.WebView

import lib.web.view.client.page.WebViewClientListener

class ZenlaRexWebViewClient(context: Context?, private var listener: WebViewClientListener?) : WVUCWebViewClient(context) {

    override fun onLoadResource(webView: WebView?, url: String?) {
        super.onLoadResource(webView, url)
        listener?.onLoadResource(webView, url)
    }

    override fun onPageFinished(webView: WebView?, url: String?) {
        super.onPageFinished(webView, url)
        listener?.onPageFinished(webView, url)
    }

    override fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?) {
        super.onPageStarted(webView, url, bitmap)
        listener?.onPageStarted(webView, url, bitmap)
    }

    override fun onReceivedError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(webView, errorCode, description, failingUrl)
        listener?.onReceivedError(webView, errorCode, description, failingUrl)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // With a null handler super is not called and nothing else runs, so the error goes
        // nowhere.
        if (handler != null) {
            super.onReceivedSslError(view, handler, error)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?) : Boolean {
        // The listener's answer is used whether true or false; super decides only when there is no
        // listener or its answer is null.
        return listener?.shouldOverrideUrlLoading(view, url) ?: super.shouldOverrideUrlLoading(view, url)
    }


}
