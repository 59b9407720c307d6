/*
 * Stand-in for the seller-center SDK's tab of the main page (the maker's framework, not served).
 */
package lib.seller.center.sdk.foundation.ui.tab.fragment;

public class TabInfo {
    public final String tag;

    public TabInfo(String tag) {
        this.tag = tag;
    }
}
