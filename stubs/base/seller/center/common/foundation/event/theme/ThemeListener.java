/*
 * Stand-in for the seller-center framework's theme listener (the maker's framework, not served):
 * told which theme a view is to take, a campaign's or the default one.
 */
package base.seller.center.common.foundation.event.theme;

public interface ThemeListener {
    void onActivityTheme();

    void onDefaultTheme();
}
