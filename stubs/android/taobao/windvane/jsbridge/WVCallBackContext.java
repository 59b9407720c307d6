// Stand-in for the hybrid web container's JS bridge callback (WindVane): the answer to a page's
// call. A call from a page is answered in that page, through the callback id that the page gave;
// the answer is also kept for the caller to read. It also fires events of the app in the page.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;
import android.webkit.WebView;

import org.json.JSONObject;

public class WVCallBackContext {
    private final WebView webView;
    private final String callbackId;
    private volatile String result;
    private volatile boolean succeeded;

    public WVCallBackContext() {
        this(null, null);
    }

    public WVCallBackContext(WebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    /** A plug-in container's web view: answered in it when it is a platform WebView. */
    public WVCallBackContext(IWVWebView webView) {
        this(webView instanceof WebView ? (WebView) webView : null, null);
    }

    public WebView getWebview() {
        return webView;
    }

    public void success(WVResult r) {
        succeeded = true;
        result = r.toJsonString();
        answerPage();
    }

    /** Success with an empty result. */
    public void success() {
        success(new WVResult());
    }

    /** Success with a JSON text as the result. */
    public void success(String json) {
        succeeded = true;
        result = json;
        answerPage();
    }

    /** Success with a JSON text, the page's callback kept for later answers. */
    public void successAndKeepAlive(String json) {
        succeeded = true;
        result = json;
        answerPage(true);
    }

    /** The page's callback id. */
    public String getToken() {
        return callbackId;
    }

    /** Failure with an empty result. */
    public void error() {
        error(new WVResult());
    }

    /** Failure with a JSON text as the result. */
    public void error(String json) {
        succeeded = false;
        result = json;
        answerPage();
    }

    public void error(WVResult r) {
        succeeded = false;
        result = r.toJsonString();
        answerPage();
    }

    public String getResult() {
        return result;
    }

    public boolean isSucceeded() {
        return succeeded;
    }

    /** Fires an event in the page: a document event of that name whose detail is the JSON data. */
    public void fireEvent(String event, String data) {
        if (webView == null) return;
        final String script = "document.dispatchEvent(new CustomEvent(" + JSONObject.quote(event)
                + ",{detail:" + (data == null ? "{}" : data) + "}))";
        webView.post(() -> webView.evaluateJavascript(script, null));
    }

    private void answerPage() {
        answerPage(false);
    }

    private void answerPage(boolean keepAlive) {
        if (webView == null || callbackId == null) return;
        final String script = "window.WindVane&&window.WindVane.onComplete(" + JSONObject.quote(callbackId)
                + "," + succeeded + "," + JSONObject.quote(result) + "," + keepAlive + ")";
        webView.post(() -> webView.evaluateJavascript(script, null));
    }
}
