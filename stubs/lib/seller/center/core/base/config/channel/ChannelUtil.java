/*
 * Stand-in for the other app version's channel settings (its framework, which no file holds): the
 * seller's country and language, the ones chosen in the country settings (CountryConfig's).
 */
package lib.seller.center.core.base.config.channel;

import lib.common.base.core.framework.i18n.country.CountryConfig;

public class ChannelUtil {
    public static String getCountry() {
        return CountryConfig.getDefaultCountry();
    }

    public static String getLanguage() {
        return CountryConfig.getDefaultLanguage(getCountry());
    }
}
