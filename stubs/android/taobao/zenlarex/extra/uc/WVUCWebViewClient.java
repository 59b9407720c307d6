// Stand-in for the hybrid web container's web view client (ZenlaRex): each page that finishes
// loading gets the page side of the container's JS bridge (window.WindVane).
package android.taobao.zenlarex.extra.uc;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WVUCWebViewClient extends WebViewClient {
    protected final Context mContext;

    public WVUCWebViewClient(Context context) {
        mContext = context;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.evaluateJavascript(WVUCWebView.BRIDGE_SCRIPT, null);
    }
}
