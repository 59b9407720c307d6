// Stand-in for the hybrid web container's web view client (ZenlaRex): each page that finishes
// loading gets the page side of the container's JS bridge (window.WindVane). Its page callbacks
// take the UC kernel's web view (the platform's callbacks are handed on to them).
package android.taobao.zenlarex.extra.uc;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.WebViewClient;

import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebView;

public class WVUCWebViewClient extends WebViewClient {
    protected final Context mContext;

    public WVUCWebViewClient(Context context) {
        mContext = context;
    }

    @Override
    public void onPageFinished(android.webkit.WebView view, String url) {
        if (view instanceof WebView) {
            onPageFinished((WebView) view, url);
        } else {
            super.onPageFinished(view, url);
        }
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.evaluateJavascript(WVUCWebView.BRIDGE_SCRIPT, null);
    }

    @Override
    public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
        if (view instanceof WebView) {
            onPageStarted((WebView) view, url, favicon);
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (view instanceof WVUCWebView) {
            ((WVUCWebView) view).runEarlyScripts();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onLoadResource(android.webkit.WebView view, String url) {
        if (view instanceof WebView) {
            onLoadResource((WebView) view, url);
        } else {
            super.onLoadResource(view, url);
        }
    }

    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
        if (view instanceof WebView) {
            onReceivedError((WebView) view, errorCode, description, failingUrl);
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, SslError error) {
        if (view instanceof WebView) {
            onReceivedSslError((WebView) view, handler == null ? null : new SslErrorHandler(handler), error);
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    /** As the platform's default: the page with a certificate error is not loaded. */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        if (view instanceof WebView) {
            return shouldOverrideUrlLoading((WebView) view, url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
        if (view instanceof WebView) {
            return shouldInterceptRequest((WebView) view, new com.uc.webview.export.WebResourceRequest(request));
        }
        return super.shouldInterceptRequest(view, request);
    }

    public com.uc.webview.export.WebResourceResponse shouldInterceptRequest(WebView view, com.uc.webview.export.WebResourceRequest request) {
        return null;
    }
}
