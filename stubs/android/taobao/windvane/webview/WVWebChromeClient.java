/* Stand-in for the hybrid web container's chrome client (WindVane, not rebuilt): the platform's. */
package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

public class WVWebChromeClient extends WebChromeClient {
    protected Context mContext;

    public WVWebChromeClient(Context context) {
        mContext = context;
    }
}
