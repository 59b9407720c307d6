/*
 * Stand-in for the middleware framework's URI helper (the other app version's framework, which no
 * file holds): a URI with query parameters appended.
 */
package lib.middleware.common.android.framework.base.util;

import android.net.Uri;

import java.util.Map;

public class UriUtils {
    public static Uri appendQueryParameters(Uri uri, Map<String, String> params) {
        if (uri == null || params == null || params.isEmpty()) {
            return uri;
        }
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build();
    }
}
