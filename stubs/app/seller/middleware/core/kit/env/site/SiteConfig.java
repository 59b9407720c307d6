/*
 * Stand-in for the seller-center framework's site settings (the maker's framework, not served): the
 * site is the seller's country, as the app's country settings keep it.
 */
package app.seller.middleware.core.kit.env.site;

import lib.core.app.center.middleware.config.country.CountryConfig;

public class SiteConfig {
    public static String getCurrentSite() {
        return String.valueOf(CountryConfig.getCountry());
    }
}
