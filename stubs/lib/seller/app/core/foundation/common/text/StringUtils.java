/* Stand-in for the other app version's text helper (its framework, which no file holds). */
package lib.seller.app.core.foundation.common.text;

import android.text.TextUtils;

public class StringUtils {
    public static boolean isEqual(String first, String second) {
        return TextUtils.equals(first, second);
    }
}
