/*
 * Stand-in for the seller-center framework's theme keys (the maker's framework, not served).
 */
package base.seller.center.common.foundation.event.theme;

public class ThemeKeys {
    public static final String ACTIVITY_THEME = "activity_theme";
}
