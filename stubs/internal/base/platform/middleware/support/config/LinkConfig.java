/*
 * Stand-in for the seller-center framework's link settings under the name that the share pages call
 * (the maker's framework, not served): the scheme and host of the app's page links.
 */
package internal.base.platform.middleware.support.config;

import shared.seller.app.common.middleware.core.AppUriConfig;

public class LinkConfig {
    public static String scheme() {
        return AppUriConfig.getScheme();
    }

    public static String host() {
        return AppUriConfig.getHost();
    }
}
