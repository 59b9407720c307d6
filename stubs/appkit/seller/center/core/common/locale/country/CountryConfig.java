/*
 * Stand-in for the framework's country settings under another of its packages (the maker's
 * framework, not served): lib.common.base.core.framework.i18n.country.CountryConfig's, the
 * country set by its name, and a country's locale (English in that country).
 */
package appkit.seller.center.core.common.locale.country;

import java.util.Locale;

public class CountryConfig extends lib.common.base.core.framework.i18n.country.CountryConfig {
    public static void setCountryCode(String countryName) {
        setCountry(countryName);
    }

    public static Locale toLocale(String countryCode) {
        return new Locale("en", countryCode == null ? "" : countryCode.toUpperCase(Locale.ROOT));
    }
}
