/*
 * Receives page finish, resource load, error and URL-override events from AppWebViewClient, each
 * with the client's extra value.
 */
package webview;

import android.webkit.WebView;

public interface PageEventListener {

    void onPageFinished(WebView webview, String url, String extra);
    void onLoadResource(WebView webview, String url, String extra);
    void onReceivedError(WebView webview, int i, String message, String url, String extra);
    boolean shouldOverrideUrlLoading(WebView webView, String url, String extra);

}
