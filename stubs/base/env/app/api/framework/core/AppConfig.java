/*
 * Stand-in for the seller-center framework's app settings (the maker's framework, not served): the
 * scheme and host of the app's page links, as the other stand-in of these settings gives them.
 */
package base.env.app.api.framework.core;

import shared.seller.app.common.middleware.core.AppUriConfig;

public class AppConfig {
    public static String getScheme() {
        return AppUriConfig.getScheme();
    }

    public static String getHost() {
        return AppUriConfig.getHost();
    }
}
