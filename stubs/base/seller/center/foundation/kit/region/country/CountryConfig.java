/*
 * Stand-in for the seller-center framework's country settings under another of its packages (the
 * maker's framework, not served): lib.common.base.core.framework.i18n.country's, with the label
 * that the sign-in shows for the country.
 */
package base.seller.center.foundation.kit.region.country;

import android.content.Context;

import app.runtime.global.AppGlobals;

public class CountryConfig extends lib.common.base.core.framework.i18n.country.CountryConfig {
    public static String getCountry() {
        return getDefaultCountry();
    }

    public static void setCountryLabel(String label) {
        AppGlobals.getContext().getSharedPreferences("country_config", Context.MODE_PRIVATE).edit().putString("label", label).apply();
    }

    /** The country whose own language this is ("th" gives Thailand), or English's label for any other. */
    public static String countryFromLanguage(String language) {
        for (com.global.seller.center.middleware.core.country.CountryItem item
                : lib.common.base.core.biz.login.store.AccountStore.getInstance().getCountryList()) {
            if (item.countryCode.equalsIgnoreCase(language)) {
                return item.countryName;
            }
        }
        return "English";
    }
}
