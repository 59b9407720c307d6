/*
 * Stand-in for the seller-center framework's user helper (the maker's framework, not served): a
 * shop logo's name made into its link on the app's host, and the name of the user's preferences.
 */
package shared.seller.app.core.kit.base.util;

import shared.seller.app.common.middleware.core.AppUriConfig;

public class UserPrefs {
    public static String getPrefName() {
        return "user_prefs";
    }

    public static String buildLogoUrl(String logoName, boolean secure) {
        if (logoName.startsWith("http://") || logoName.startsWith("https://")) {
            return logoName;
        }
        return (secure ? "https" : "http") + "://" + AppUriConfig.getHost() + "/" + logoName;
    }
}
