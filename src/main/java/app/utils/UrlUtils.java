/*
 * UTF-8 form encoding for URL parts that returns an empty string for null or empty input. For
 * example, "a b&c" becomes "a+b%26c".
 */
package app.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtils {
    public static String urlEncode(String sSrc) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(sSrc)) {
            return "";
        }
        return URLEncoder.encode(sSrc, "UTF-8");
    }
}
