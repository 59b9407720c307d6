/*
 * Base64-encodes a string's bytes in the platform default charset; null or empty input yields an
 * empty string.
 */
package app.util4;

import android.text.TextUtils;
import android.util.Base64;

public class Base64Util {

    public static String encodeBase64(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
    }

}
