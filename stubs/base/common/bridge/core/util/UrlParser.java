/*
 * Stand-in for the other app version's bridge framework (its framework, which no file holds): the
 * query of a url as a map of its names to their values as the url gives them (not decoded); null
 * for a url without a query.
 */
package base.common.bridge.core.util;

import java.util.HashMap;
import java.util.Map;

public class UrlParser {
    public static Map<String, String> parseQuery(String url) {
        int start = url == null ? -1 : url.indexOf('?');
        if (start < 0) {
            return null;
        }
        int end = url.indexOf('#', start);
        String query = end < 0 ? url.substring(start + 1) : url.substring(start + 1, end);
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            params.put(equals < 0 ? pair : pair.substring(0, equals), equals < 0 ? "" : pair.substring(equals + 1));
        }
        return params;
    }
}
