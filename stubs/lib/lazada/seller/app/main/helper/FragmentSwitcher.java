/*
 * Stand-in for the main page's fragment switcher (the maker's framework, not served): the page that
 * switches its tabs' fragments, which the page itself shows.
 */
package lib.lazada.seller.app.main.helper;

import androidx.fragment.app.FragmentActivity;

public class FragmentSwitcher {
    private final FragmentActivity activity;

    public FragmentSwitcher(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentActivity getActivity() {
        return activity;
    }
}
