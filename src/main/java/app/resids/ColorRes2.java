package app.resids;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Colours of the notice screens: the status bar and the titles of the selected and other tabs.
 */
public final class ColorRes2 {

    private ColorRes2() {
    }

    public static final int status_bar_color = R.color.notice_status_bar;
    public static final int COLOR_ACTIVE = R.color.notice_tab_active;
    public static final int COLOR_INACTIVE = R.color.notice_tab_inactive;
}
