/*
 * Stand-in for the seller-center framework's language helper (the maker's framework, not served):
 * the app's locale.
 */
package lib.seller.foundation.common.util.base.locale;

import java.util.Locale;

public class LanguageUtil {
    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
