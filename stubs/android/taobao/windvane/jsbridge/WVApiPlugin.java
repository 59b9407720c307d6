// Stand-in for the hybrid web container's JS bridge plugin base (WindVane): a plugin answers the
// actions that a page calls on it by name. The container makes one plugin of each name for a web
// view and hands it the page's context and web view before the first call.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;
import android.webkit.WebView;

public abstract class WVApiPlugin {
    protected Context mContext;
    protected WebView mWebView;

    public void initialize(Context context, WebView webView) {
        mContext = context;
        mWebView = webView;
    }

    /** The plug-in containers hand their own web view, which may be no platform WebView. */
    public void initialize(Context context, IWVWebView webView) {
        initialize(context, webView instanceof WebView ? (WebView) webView : null);
    }

    /** The container's call: also the name that the plugin was registered under (one class may serve several). */
    public void initialize(Context context, IWVWebView webView, Object instance, String name) {
        initialize(context, webView);
    }

    /** execute, with a failure of the plugin answered as an unknown action. */
    public boolean executeSafe(String action, String params, WVCallBackContext callback) {
        try {
            return execute(action, params, callback);
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public abstract boolean execute(String action, String params, WVCallBackContext callback);
}
