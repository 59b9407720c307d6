/*
 * Stand-in for the seller-center framework's form scroller (the maker's framework, not served):
 * it holds the login form's scroll view (no member of it is called).
 */
package app.seller.center.module.foundation.login;

import android.widget.ScrollView;

public class ScrollHelper {
    private final ScrollView scrollView;

    public ScrollHelper(ScrollView scrollView) {
        this.scrollView = scrollView;
    }
}
