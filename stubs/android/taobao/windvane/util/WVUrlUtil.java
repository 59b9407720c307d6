/*
 * Stand-in for WindVane's URL helper (the maker's hybrid SDK, not served): a URL's query parameters,
 * under the obfuscated name that the app calls.
 */
package android.taobao.windvane.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class WVUrlUtil {
    public static Map<String, String> b(String url) {
        Map<String, String> params = new HashMap<>();
        if (url == null) {
            return params;
        }
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
