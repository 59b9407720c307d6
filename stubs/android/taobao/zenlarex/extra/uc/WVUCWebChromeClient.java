// Stand-in for the hybrid web container's chrome client (ZenlaRex over the UC kernel, not
// rebuilt): the platform's chrome client whose callbacks take the UC kernel's web view and
// results; by default the platform's own handling runs.
package android.taobao.zenlarex.extra.uc;

import android.os.Message;
import android.webkit.WebChromeClient;

import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.JsResult;
import com.uc.webview.export.WebView;

public class WVUCWebChromeClient extends WebChromeClient {
    /** The web view that this client serves, set when the view takes it. */
    public WebView mWebView;
    protected android.content.Context mContext;

    public WVUCWebChromeClient() {
    }

    public WVUCWebChromeClient(android.content.Context context) {
        mContext = context;
    }

    @Override
    public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (view instanceof WebView) {
            return onCreateWindow((WebView) view, isDialog, isUserGesture, resultMsg);
        }
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
        if (view instanceof WebView) {
            return onJsAlert((WebView) view, url, message, result == null ? null : new JsResult(result));
        }
        return super.onJsAlert(view, url, message, result);
    }

    /** False: the web view shows the alert itself. */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue,
            android.webkit.JsPromptResult result) {
        if (view instanceof WebView) {
            return onJsPrompt((WebView) view, url, message, defaultValue, result == null ? null : new JsPromptResult(result));
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    /** False: the web view shows the prompt itself. */
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        if (view instanceof WebView) {
            onProgressChanged((WebView) view, newProgress);
        } else {
            super.onProgressChanged(view, newProgress);
        }
    }

    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(android.webkit.WebView view, String title) {
        if (view instanceof WebView) {
            onReceivedTitle((WebView) view, title);
        } else {
            super.onReceivedTitle(view, title);
        }
    }

    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
