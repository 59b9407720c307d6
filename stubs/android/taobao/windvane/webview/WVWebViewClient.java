/* Stand-in for the hybrid web container's page client (WindVane, not rebuilt): the platform's. */
package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.WebViewClient;

public class WVWebViewClient extends WebViewClient {
    protected Context mContext;

    public WVWebViewClient(Context context) {
        mContext = context;
    }
}
