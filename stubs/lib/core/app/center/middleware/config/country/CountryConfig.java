/*
 * Stand-in for the seller-center framework's country settings (the maker's framework, not
 * served): the venture is the app's country (eq.AppEnvironment), the currency symbol that of the
 * app's currency, the country's English name in capitals without spaces (e.g. SRILANKA).
 */
package lib.core.app.center.middleware.config.country;

import app.support.CurrencyHolder;
import com.alibaba.aliexpress.seller.utils.CurrencyConstants;
import eq.AppEnvironment;

import java.util.Locale;

public class CountryConfig {
    public static String getVenture() {
        return AppEnvironment.getVenture();
    }

    public static String getCurrencySymbol() {
        return CurrencyConstants.getCurrencySymbolByCode(CurrencyHolder.getCurrencyCode());
    }

    public static String getCountry() {
        return Locale.getDefault().getDisplayCountry(Locale.ENGLISH).toUpperCase(Locale.ROOT).replace(" ", "");
    }
}
