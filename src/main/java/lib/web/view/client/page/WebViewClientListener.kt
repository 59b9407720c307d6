package lib.web.view.client.page

import android.graphics.Bitmap
import com.uc.webview.export.WebView

/**
 * The page's callbacks that ZenlaRexWebViewClient hands on, after its own default handling; the
 * answer of shouldOverrideUrlLoading decides whether the web view loads the url.
 */
interface WebViewClientListener {
    fun onLoadResource(webView: WebView?, url: String?)
    fun onPageFinished(webView: WebView?, url: String?)
    fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?)
    fun onReceivedError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?)
    fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean
}
