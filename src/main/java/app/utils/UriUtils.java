/*
 * URI helpers. appendParams adds map entries as query parameters, parseQueryParams splits the
 * query of a URL string into a map, and getUriPath returns the path part.
 */
package app.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class UriUtils {
    /**
     * uri 追加多个query参数
     */
    public static Uri appendParams(Uri uri, Map<String, String> argsMap) {
        Uri.Builder builder = uri.buildUpon();
        for (String key : argsMap.keySet()) {
            // Appends even when the key is already present, so the URI can end up with repeated
            // keys.
            builder.appendQueryParameter(key, argsMap.get(key));
        }
        return builder.build();
    }

    /**
     *
     * @param url 可能带有query参数
     */
    public static Map<String, String> parseQueryParams(String url) {
        if (TextUtils.isEmpty(url)) {
            // Empty or null input gives null, while a URL without "?" gives an empty map.
            return null;
        }
        Map<String, String> params = new HashMap<>(5);
        int queryFirstIdx = url.indexOf("?");
        if (queryFirstIdx != -1) {
            String query = url.substring(queryFirstIdx + 1);
            if (query.contains("#")) {
                query = query.substring(0, query.indexOf("#"));
            }
            String[] pageParams = query.split("&");
            for (String param : pageParams) {
                // Values are kept undecoded, and a later duplicate key overwrites an earlier one.
                // Example: "p?x=1&y&x=2#top" gives {x=2, y=""}.
                String[] pramArr = param.split("=");
                if (pramArr.length < 2) {
                    params.put(pramArr[0], "");
                } else {
                    params.put(pramArr[0], pramArr[1]);
                }
            }
        }
        return params;
    }

    /**
     *
     * @param uriStr 可能是个纯链接，或者携带query的链接
     */
    public static String getUriPath(String uriStr) {
        Uri uri = Uri.parse(uriStr);
        String path = uri.getPath();

        return path;

    }
}
