/*
 * Stand-in for the other app version's codec helper (its framework, which no file holds): Base64
 * decoding, a data URL's prefix dropped.
 */
package app.seller.shared.lib.middleware.base.utils;

import android.util.Base64;

public class CodecUtil {
    public static byte[] decode(byte[] data) {
        String text = new String(data);
        int comma = text.startsWith("data:") ? text.indexOf(',') : -1;
        return Base64.decode(text.substring(comma + 1), Base64.DEFAULT);
    }
}
