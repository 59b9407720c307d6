/*
 * Stand-in for the seller-center SDK's home page settings (the maker's framework, not served):
 * whether the new home page is shown and whether the user may switch, as the main page sets them.
 */
package lib.seller.center.sdk.app.home.config;

public class HomepageConfig {
    public static boolean isNewHomepage;
    public static boolean canSwitch;
}
