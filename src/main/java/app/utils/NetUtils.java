/*
 * URL string helpers. forceHttp turns a leading https scheme into http, and replaceWithEncoded
 * puts a URL-encoded value in place of every occurrence of a target.
 */
package app.utils;

import android.util.Log;

import app.util3.StringUtils;

public class NetUtils {
    public static String forceHttp(String url) {
        if (StringUtils.isNotBlank(url) && StringUtils.startsWith(url, "https://")) {
            Log.e("NetUtils", "net- url:" + url);
            url = url.replaceFirst("https://","http://");
        }

        return url;
    }

    public static String replaceWithEncoded(String url, String target, String encodeValue) {
        if (url == null) {
            return url;
        }
        String realValue = "";
        try {
            // If encoding throws, the target is replaced with an empty string. Example: "q={k}"
            // with target "{k}" and value "a b" gives "q=a+b".
            realValue = UrlUtils.urlEncode(encodeValue);
        } catch (Exception e) {

        }
        return url.replace(target, realValue);
    }
}
