/*
 * Stand-in for the seller-center framework's config manager (the maker's framework, not served):
 * the language chosen for the app's pages.
 */
package lib.common.base.core.biz.feature.config;

import lib.common.base.core.framework.i18n.country.CountryConfig;

public class ConfigManager2 {
    private static final ConfigManager2 INSTANCE = new ConfigManager2();

    public static ConfigManager2 getInstance() {
        return INSTANCE;
    }

    public void setLanguage(String languageName) {
        CountryConfig.setLanguage(languageName);
    }
}
