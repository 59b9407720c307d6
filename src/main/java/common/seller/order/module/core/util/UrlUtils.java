package common.seller.order.module.core.util;

import android.text.TextUtils;

/** Urls that the order pages hand on. */
public class UrlUtils {

    /** A scheme-relative url ("//host/path") gets https; any other url stays as it is. */
    public static String wrapActionUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }
}
