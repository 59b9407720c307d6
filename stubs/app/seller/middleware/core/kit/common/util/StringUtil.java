/*
 * Stand-in for the seller-center framework's text helper (the maker's framework, not served).
 */
package app.seller.middleware.core.kit.common.util;

import android.text.TextUtils;

public class StringUtil {
    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isNotBlank(String text) {
        return text != null && text.trim().length() > 0;
    }
}
