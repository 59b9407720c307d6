/*
 * Supplies regional settings: country, region, locale, site, currency, language, state, city and
 * zip code.
 */
package env;

public interface AppSettingsProvider extends ContextProvider {
    String getAppCountryCode();

    String getAppRegion();

    String getAppLocale();

    String getAppSite();

    String getAppCurrencyCode();

    String getAppLanguage();

    String getState();

    String getCity();

    String getZipCode();
}
