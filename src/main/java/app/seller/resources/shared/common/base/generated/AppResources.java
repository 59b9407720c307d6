/*
 * Gathers the order pages' R values into nested static classes by resource kind, each field
 * holding the id of the same-named resource. Among them, tv_trackinginfo_orderid and
 * tv_trackinginfo_status are read by OrderDetailPresenter, and lv_trackinginfo by
 * LogisticsTrackPresenter.
 */
package app.seller.resources.shared.common.base.generated;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** The other version's order pages' resources. */
public final class AppResources {
    /**
     * The private constructor prevents instances, since the class only holds constants.
     */
    private AppResources() {
    }

    /**
     * Layouts for the tracking list, the activity container, the tab bar, the tab list popup and
     * its items, and the order search input.
     */
    public static final class LayoutResources {
        public static final int ac_order_trackinginfo_list = R.layout.ac_order_trackinginfo_list;
        public static final int sellerbiz_activity_container = R.layout.sellerbiz_activity_container;
        public static final int ac_order_tab_ontop = R.layout.ac_order_tab_ontop;
        public static final int pop_order_tablist = R.layout.pop_order_tablist;
        public static final int pop_order_tablist_item = R.layout.pop_order_tablist_item;
        public static final int order_search_input = R.layout.order_search_input;
    }

    /**
     * Titles and labels for the logistics, order, filter and search pages.
     */
    public static final class StringResources {
        public static final int order_logistics_title = R.string.order_logistics_title;
        public static final int order_title = R.string.order_title;
        public static final int order_filter = R.string.order_filter;
        public static final int order_search_title = R.string.order_search_title;
    }

    /**
     * View ids: the tracking info views, title and tab views, and the search fields with their
     * clear buttons and search button.
     */
    public static final class IdResources {
        public static final int tv_trackinginfo_orderid = R.id.tv_trackinginfo_orderid;
        public static final int tv_trackinginfo_status = R.id.tv_trackinginfo_status;
        public static final int lv_trackinginfo = R.id.lv_trackinginfo;
        public static final int content_frame = R.id.content_frame;
        public static final int iv_dropdown = R.id.iv_dropdown;
        public static final int iv_flag = R.id.iv_flag;
        public static final int layout_title = R.id.layout_title;
        public static final int recyclerview = R.id.recyclerview;
        public static final int tabs = R.id.tabs;
        public static final int title_bar = R.id.title_bar;
        public static final int tv_title = R.id.tv_title;
        public static final int viewpager = R.id.viewpager;
        public static final int et_ordernum = R.id.et_ordernum;
        public static final int et_productname = R.id.et_productname;
        public static final int et_buyername = R.id.et_buyername;
        public static final int et_logistics = R.id.et_logistics;
        public static final int iv_clear_ordernum = R.id.iv_clear_ordernum;
        public static final int iv_clear_productname = R.id.iv_clear_productname;
        public static final int iv_clear_buyername = R.id.iv_clear_buyername;
        public static final int iv_clear_logistics = R.id.iv_clear_logistics;
        public static final int btn_ordersearch = R.id.btn_ordersearch;
    }

    /**
     * Color resources, referred to by the same names as in R.color.
     */
    public static final class ColorResources {
        public static final int Black_333333 = R.color.Black_333333;
        public static final int black = R.color.black;
        public static final int gray_f7f7f7 = R.color.gray_f7f7f7;
        public static final int ordertab_item_textcolor_selector = R.color.ordertab_item_textcolor_selector;
        public static final int red_ff4747 = R.color.red_ff4747;
        public static final int white = R.color.white;
    }

    /**
     * The close icon and the selected-mark icon.
     */
    public static final class DrawableResources {
        public static final int ic_hit_close = R.drawable.ic_hit_close;
        public static final int ic_selected_red = R.drawable.ic_selected_red;
    }
}
