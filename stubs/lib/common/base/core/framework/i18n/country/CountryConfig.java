/*
 * Stand-in for the seller-center framework's country settings (the maker's framework, not
 * served): the country, language and site that the seller chose, kept in the app's preferences.
 */
package lib.common.base.core.framework.i18n.country;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.global.seller.center.middleware.core.country.CountryItem;

import java.util.Locale;

import app.runtime.global.AppGlobals;
import eq.AppEnvironment;
import lib.common.base.core.biz.login.store.AccountStore;

public class CountryConfig {
    private static SharedPreferences preferences() {
        return AppGlobals.getContext().getSharedPreferences("country_config", Context.MODE_PRIVATE);
    }

    public static void setCountry(String countryName) {
        preferences().edit().putString("country", countryName).apply();
    }

    public static void setLanguage(String languageName) {
        preferences().edit().putString("language", languageName).apply();
    }

    public static void setSite(String site) {
        preferences().edit().putString("site", site).apply();
    }

    /** The country chosen, or "" while none is. */
    public static String getDefaultCountry() {
        return preferences().getString("country", "");
    }

    /** The chosen country's name ("" while none is chosen). */
    public static String getCountryName() {
        return getDefaultCountry();
    }

    public static String getDefaultCountryName() {
        return getDefaultCountry();
    }

    /** The language chosen, or "" while none is. */
    public static String getDefaultLanguage(String country) {
        return getLanguageName(country);
    }

    public static String getCountryName(String country) {
        CountryItem item = AccountStore.getInstance().getCountryItem(country);
        return item == null ? country : item.countryName;
    }

    /** The language chosen (for the country chosen), or "". */
    public static String getLanguageName(String country) {
        return preferences().getString("language", "");
    }

    /** The chosen country's code, or the market's while none is chosen. */
    public static String getCountryCode() {
        String code = getCountryCode(getDefaultCountry());
        return TextUtils.isEmpty(code) ? AppEnvironment.getCountryCode() : code;
    }

    public static String getCountryCode(String countryName) {
        CountryItem item = AccountStore.getInstance().getCountryItem(countryName);
        return item == null ? null : item.countryCode;
    }

    /** The chosen country, the key that a login's listener is made with. */
    public static String getKey() {
        return getDefaultCountry();
    }

    /** The chosen language, the second value that a login's listener is made with. */
    public static String getSecret() {
        return getLanguageName(getDefaultCountry());
    }

    public static String getRegionId(String country) {
        String code = getCountryCode(country);
        return code == null ? null : code.toUpperCase(Locale.ROOT);
    }

    /** A region's site language, such as "en_MY". */
    public static String getSiteLanguage(String regionId) {
        return "en_" + regionId;
    }

    /** The language's code for a country: English's, or the country's own for its second language. */
    public static String getLanguageCode(String country, String language) {
        CountryItem item = AccountStore.getInstance().getCountryItem(country);
        if (item != null && !TextUtils.isEmpty(language) && language.equals(item.language1)) {
            return item.countryCode;
        }
        return "en";
    }
}
