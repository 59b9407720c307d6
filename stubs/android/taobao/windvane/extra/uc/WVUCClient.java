/* Stand-in for the hybrid web container's UC kernel client (WindVane, not rebuilt): the container's web view that it serves. */
package android.taobao.windvane.extra.uc;

import android.taobao.windvane.webview.IWVWebView;

import com.uc.webview.export.extension.UCClient;

public class WVUCClient extends UCClient {
    protected IWVWebView mWebView;

    public WVUCClient() {
    }

    public WVUCClient(IWVWebView webView) {
        mWebView = webView;
    }
}
