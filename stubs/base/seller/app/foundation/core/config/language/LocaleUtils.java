/*
 * Stand-in for the other app version's locale helper (its framework, which no file holds): the
 * language that the app is set to, from the app's language manager.
 */
package base.seller.app.foundation.core.config.language;

import java.util.Locale;

import app.language.SellerLanguageManager;

public class LocaleUtils {
    public static Locale getLocale() {
        return SellerLanguageManager.getInstance().getLocale();
    }
}
