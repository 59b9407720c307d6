/*
 * Stand-in for the seller-center framework's environment settings (the maker's framework, not
 * served): the login's settings (the countries come with the app, none is fetched) and the web
 * pages' domain, the app's link host.
 */
package app.seller.center.module.middleware.config.env;

import shared.seller.app.common.middleware.core.AppUriConfig;

public class EnvSettings {
    private static final EnvSettings INSTANCE = new EnvSettings();

    public static EnvSettings getInstance() {
        return INSTANCE;
    }

    public LoginConfig getLoginConfig() {
        return new LoginConfig();
    }

    public DomainConfig getDomainConfig() {
        return new DomainConfig();
    }

    public static class LoginConfig {
        public boolean loadCountryFromNet() {
            return false;
        }
    }

    public static class DomainConfig {
        public String getH5Domain(int index) {
            return AppUriConfig.getScheme() + "://" + AppUriConfig.getHost();
        }
    }
}
