/*
 * Stand-in for the other app version's text helper (its framework, which no file holds).
 */
package shared.seller.app.module.middleware.utils.text;

import android.text.TextUtils;

public class StringUtils2 {
    public static boolean equals(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
