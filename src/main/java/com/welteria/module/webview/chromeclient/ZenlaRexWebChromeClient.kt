/*
 * Chrome client that offers each callback to an optional ChromeClientListener. Window, alert and
 * prompt callbacks let the listener decide and fall back to super, while progress and title
 * changes go to both.
 */
package com.welteria.module.webview.chromeclient

import android.os.Message
import android.taobao.zenlarex.extra.uc.WVUCWebChromeClient
import com.uc.webview.export.JsPromptResult
import com.uc.webview.export.JsResult
import com.uc.webview.export.WebView
import webview.client.ChromeClientListener

class ZenlaRexWebChromeClient(private var listener: ChromeClientListener?) : WVUCWebChromeClient() {
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        // With no listener the window request is left to super.
        return listener?.onCreateWindow(view, isDialog, isUserGesture, resultMsg) ?: super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
    }

    /**
     * Falls back to super only when the listener is absent or yields null; a false from the
     * listener is returned as it is, unlike onJsPrompt.
     */
    override fun onJsAlert(webView: WebView?, url: String?, message: String?, jsResult: JsResult?): Boolean {
        return listener?.onJsAlert( webView,  url, message, jsResult)?: super.onJsAlert(webView, url, message, jsResult)

    }

    override fun onJsPrompt(webView: WebView?, url: String?, message: String?, defaultValue: String?, jsPromptResult: JsPromptResult?): Boolean {
        // Any result other than true, including a missing listener, lets super handle the prompt.
        return if (listener?.onJsPrompt(webView, url, message, defaultValue, jsPromptResult) == true) {
            true
        } else {
            super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult)
        }
    }

    override fun onProgressChanged(webView: WebView?, newProgress: Int) {
        // The listener is notified before super, unlike the page callbacks in
        // ZenlaRexWebViewClient.
        listener?.onProgressChanged( webView, newProgress)
        super.onProgressChanged(webView, newProgress)
    }

    /**
     * Same order as onProgressChanged, listener and then super.
     */
    override fun onReceivedTitle(view: WebView?, title: String?) {
        listener?.onReceivedTitle(view, title)
        super.onReceivedTitle(view, title)
    }
}
