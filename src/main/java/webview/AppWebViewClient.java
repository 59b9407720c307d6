/*
 * Forwards WebView page events to a PageEventListener, passing the caller-set extra string along,
 * and after each finished page injects a script that rewrites new-window links. Without a listener
 * each event falls back to WebViewClient behaviour; page-start events reach only listeners that
 * also implement PageStartListener.
 */
package webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralelix.service.utils.Logger2;

/**
 * Manage Page events triggered by the WebView
 */
public class AppWebViewClient extends WebViewClient {

    /**
     * Opaque value handed unchanged to every listener callback except page start; never read here
     * and null unless the caller sets it.
     */
    public String extra;
    public PageEventListener listener;

    public AppWebViewClient(PageEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        if (listener != null) {
            listener.onLoadResource(view, url, extra);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {

        super.onPageFinished(webView, url);
        if (listener != null) {
            listener.onPageFinished(webView, url, extra);
        }

        try {

            // Force links with target _blank back to _self and mark them with aecmd=true.
            final String jsSoftValidation = "javascript: " +
                    "var allLinks = document.getElementsByTagName('a');" +
                    "if (allLinks) {" +
                    " var i;" +
                    " for (i=0; i<allLinks.length; i++){" +
                    " var link = allLinks[i];" +
                    " var target = link.getAttribute('target'); " +
                    " if (target && target == '_blank'){" +
                    " link.setAttribute('target','_self');" +
                    " var found = link.href.indexOf('?');" +
                    " if (found > 0){" +
                    " link.setAttribute('href',link.href+'&aecmd=true');" +
                    " } else {" +
                    " link.setAttribute('href',link.href+'?aecmd=true');" +
                    " }" +
                    "}" +
                    "}" +
                    "}";
            webView.loadUrl(jsSoftValidation);

        } catch(Exception ex) {
            // Injection failures are logged with an empty tag and swallowed so the finish callback
            // completes.
            Logger2.logThrowable("", ex);
        }

    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap favicon) {
        super.onPageStarted(webview, url, favicon);
        if (listener != null) {
            if (listener instanceof PageStartListener) {
                ((PageStartListener)listener).onPageStarted(webview, url, favicon);
            }
        }
    }

    @Override
    public void onReceivedError(WebView webview, int i, String message, String url) {
        super.onReceivedError(webview, i, message, url);
        // pass back to the listener
        if (listener != null) {
            listener.onReceivedError(webview, i, message, url, extra);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {

        if (listener != null) {
            // The listener's answer is returned as is, so it alone decides whether the WebView
            // loads the URL.
            return listener.shouldOverrideUrlLoading(webView, url, extra);
        }

        return super.shouldOverrideUrlLoading(webView, url);
    }


}
