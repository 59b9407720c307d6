/*
 * Stand-in for the seller-center framework's text helper (the maker's framework, not served).
 */
package base.env.app.api.framework.core.util;

import android.text.TextUtils;

public class StringUtils2 {
    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }
}
