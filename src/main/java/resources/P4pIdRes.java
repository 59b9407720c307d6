package resources;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** View ids of the ads pages' layouts. */
public final class P4pIdRes {
    public static final int statusView = R.id.p4p_status_view;
    public static final int container = R.id.p4p_container;
    public static final int titleView = R.id.p4p_title_view;
    public static final int tabLayout = R.id.p4p_tab_layout;
    public static final int viewPager = R.id.p4p_view_pager;
}
