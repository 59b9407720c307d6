/*
 * Stand-in for the seller-center framework's language helper (the maker's framework, not served):
 * the app's locale.
 */
package base.seller.center.foundation.kit.base.locale;

import java.util.Locale;

public class LanguageUtil {
    public static Locale getCurrentLocale() {
        return Locale.getDefault();
    }
}
