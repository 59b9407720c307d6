// Stand-in for the hybrid web container's JS bridge plugin base (WindVane): a plugin answers the
// actions that a page calls on it by name. The container makes one plugin of each name for a web
// view and hands it the page's context and web view before the first call.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.webkit.WebView;

public abstract class WVApiPlugin {
    protected Context mContext;
    protected WebView mWebView;

    public void initialize(Context context, WebView webView) {
        mContext = context;
        mWebView = webView;
    }

    public abstract boolean execute(String action, String params, WVCallBackContext callback);
}
