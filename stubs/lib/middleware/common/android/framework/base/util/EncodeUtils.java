/*
 * Stand-in for the middleware framework's encoder (the other app version's framework, which no file
 * holds): a URL-encoded UTF-8 value.
 */
package lib.middleware.common.android.framework.base.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EncodeUtils {
    public static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }
}
