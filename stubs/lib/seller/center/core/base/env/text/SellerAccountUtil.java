/*
 * Stand-in for the other app version's text helpers (its framework, which no file holds): equal
 * texts, an empty and a blank text.
 */
package lib.seller.center.core.base.env.text;

import android.text.TextUtils;

public class SellerAccountUtil {
    public static boolean matches(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean equalsTo(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
