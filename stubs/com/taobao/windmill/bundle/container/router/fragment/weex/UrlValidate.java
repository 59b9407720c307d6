/* Stand-in for the mini-app runtime's Weex url check (the maker's, not rebuilt): a web (http or https) page that is no mini app's own is outside the app. */
package com.taobao.windmill.bundle.container.router.fragment.weex;

import android.net.Uri;
import android.text.TextUtils;

public class UrlValidate {
    public static boolean shouldShowInvalidUrlTips(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equals(scheme) || "https".equals(scheme)) && !"windmill".equals(uri.getHost());
    }
}
