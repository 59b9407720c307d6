/*
 * Stand-in for the seller-center framework's language helper (the maker's framework, not served):
 * the language chosen is kept with the country settings.
 */
package app.seller.center.module.middleware.kit.language;

import android.content.Context;

import lib.common.base.core.framework.i18n.country.CountryConfig;

public class LanguageUtil {
    public static void applyLanguage(Context context, String languageName) {
        CountryConfig.setLanguage(languageName);
    }
}
