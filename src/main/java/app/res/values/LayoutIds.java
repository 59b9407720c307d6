/*
 * Maps the layout ids of the order pages to the names their inflating code reads, so a layout can
 * be renamed in R alone. Every field points at an order_v2 layout. Another LayoutIds exists in
 * app.res and another in app.res2, so a file that imports more than one must qualify them.
 */
package app.res.values;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** The layouts of the order pages (second version), by the names that their code reads. */
public final class LayoutIds {
    /**
     * The first two fields use constant-style names and the rest use the reading code's own names,
     * but each value is a plain R.layout id either way.
     */
    public static final int CONDITION_FILTER_ITEM = R.layout.order_v2_condition_filter_item;
    public static final int PART_ORDER_TRACK_TABS = R.layout.order_v2_track_tabs;
    public static final int activityOrderFilter = R.layout.order_v2_filter;
    public static final int adjustPriceFirstItem = R.layout.order_v2_adjust_price_first_item;
    public static final int adjustPriceItem = R.layout.order_v2_adjust_price_item;
    public static final int amount_item = R.layout.order_v2_amount_item;
    public static final int amount_tip_item = R.layout.order_v2_amount_tip_item;
    /**
     * The plain and wide amount tip rows are two separate layouts, and the code that inflates them
     * chooses between the two, not this class.
     */
    public static final int amount_tip_row = R.layout.order_v2_amount_tip_row;
    public static final int amount_tip_wide_row = R.layout.order_v2_amount_tip_wide_row;
    public static final int filter_item = R.layout.order_v2_filter_item;
    public static final int fundDetailDialog = R.layout.order_v2_fund_detail_dialog;
    public static final int fund_sub_item = R.layout.order_v2_fund_sub_item;
    public static final int layout_order_detail_action_item = R.layout.order_v2_detail_action_item;
    public static final int layout_order_detail_reminder_item = R.layout.order_v2_detail_reminder_item;
    public static final int logisticsTrackingDialog = R.layout.order_v2_logistics_tracking_dialog;
    public static final int messageDialog = R.layout.order_v2_message_dialog;
    public static final int orderButton = R.layout.order_v2_button;
    public static final int orderDetail = R.layout.order_v2_detail;
    public static final int orderSearch = R.layout.order_v2_search;
    public static final int receiver_detail = R.layout.order_v2_receiver_detail;
    public static final int receiver_detail_entry = R.layout.order_v2_receiver_detail_entry;
    public static final int selectionDialog = R.layout.order_v2_selection_dialog;
    public static final int tip_item = R.layout.order_v2_tip_item;
    public static final int tracking_item = R.layout.order_v2_tracking_item;

    /**
     * The private constructor prevents instances, so the class only carries static ids.
     */
    private LayoutIds() {
    }
}
