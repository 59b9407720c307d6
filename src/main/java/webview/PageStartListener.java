/*
 * Adds page-start events, which AppWebViewClient sends only to implementers of this type.
 */
package webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface PageStartListener extends PageEventListener {

    void onPageStarted(WebView webview, String url, Bitmap favicon);

}
