/*
 * Maps the view ids of the notice screens, from the push switch and the category list to the tab's
 * icon, title, indicator and unread count, to the names their code reads.
 */
package app.resids;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * View ids of the notice screens.
 */
public final class NoticeResIds {

    private NoticeResIds() {
    }

    public static final int push_switch = R.id.push_switch;
    public static final int pop_hint = R.id.pop_hint;
    public static final int category_list = R.id.category_list;
    public static final int close_button = R.id.close_button;
    public static final int tv_name = R.id.tv_name;
    public static final int switch_compat = R.id.switch_compat;
    public static final int line = R.id.line;
    public static final int fragment_container = R.id.fragment_container;
    /**
     * The tab fields drop the notice_tab_ prefix of their ids, so tabTitle here is not
     * app.res.values.ViewIds.tabTitle, while close_button above equals
     * app.res2.IdRes2.close_button.
     */
    public static final int tabIcon = R.id.notice_tab_icon;
    public static final int tabTitle = R.id.notice_tab_title;
    public static final int indicator = R.id.notice_tab_indicator;
    public static final int defaultIcon = R.id.notice_tab_default_icon;
    public static final int unreadCount = R.id.notice_tab_unread;
    public static final int tabBackground = R.id.notice_tab_background;
    public static final int tabBottomLine = R.id.notice_tab_bottom_line;
}
