/*
 * Stand-in for the other app version's bridge framework (its framework, which no file holds): the
 * callback context of a web page's bridge call, with the page's web view and its url.
 */
package base.common.bridge.core.context;

import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.container.h5.IQAPWebView;

public abstract class BridgeCallbackContext extends CallbackContext {
    private final IQAPWebView webView;
    private final String url;

    protected BridgeCallbackContext(IQAPWebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    public IQAPWebView getWebView() {
        return webView;
    }

    public String getUrl() {
        return url;
    }
}
