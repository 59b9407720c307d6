/*
 * Stand-in for the seller-center framework's link settings (the maker's framework, not served): the
 * scheme and host of the app's page links, those that the manifest's pages take.
 */
package shared.seller.app.common.middleware.core;

public class AppUriConfig {
    public static String getScheme() {
        return "https";
    }

    public static String getHost() {
        return "m.aliexpress.seller.com";
    }
}
