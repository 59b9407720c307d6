// Stand-in for the hybrid web container's embedded native view (WindVane, the maker's): a plug-in
// that a page places in its content by type; init hands it the page's bridge id, web view and
// config, generateView makes its view, onAttachedToWebView tells it the view is in the page, and
// the page's calls reach execute like any plug-in's.
package android.taobao.windvane.embed;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;

import com.uc.webview.export.extension.EmbedViewConfig;

public abstract class BaseEmbedView extends WVApiPlugin {
    protected IWVWebView webView;
    protected EmbedViewConfig params;

    public boolean init(String bridgeId, String url, IWVWebView webView, EmbedViewConfig config) {
        this.webView = webView;
        this.params = config;
        if (webView != null) {
            initialize(webView.getContext(), webView);
        }
        return true;
    }

    /** The page shows or hides the view (a View visibility). */
    public void onVisibilityChanged(int visibility) {
    }

    public void onAttachedToWebView() {
    }

    public abstract String getViewType();

    protected abstract View generateView(Context context);
}
