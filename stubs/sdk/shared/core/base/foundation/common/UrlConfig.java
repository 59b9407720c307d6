/*
 * Stand-in for the seller-center SDK's link settings (the other app version's framework, which no
 * file holds): the scheme and host of the app's page links, those that the manifest's pages take.
 */
package sdk.shared.core.base.foundation.common;

import shared.seller.app.common.middleware.core.AppUriConfig;

public class UrlConfig {
    public static String getScheme() {
        return AppUriConfig.getScheme();
    }

    public static String getHost() {
        return AppUriConfig.getHost();
    }
}
