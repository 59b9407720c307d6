/*
 * Stand-in for the seller-center framework's country settings under another of its packages (the
 * maker's framework, not served): the ones in lib.common.base.core.framework.i18n.country.
 */
package lib.seller.foundation.common.util.config.country;

public class CountryConfig extends lib.common.base.core.framework.i18n.country.CountryConfig {
    /** The language chosen, or "" while none is. */
    public static String getLanguage() {
        return getLanguageName(getDefaultCountry());
    }
}
