/*
 * Maps the text resource ids of the order pages to the names their code reads. Each field is an
 * R.string id, to be resolved through Resources, and not the text itself.
 */
package app.res.values;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** The texts of the order pages (second version), by the names that their code reads. */
public final class OrderStringRes {
    public static final int acceptCancelOrderToast = R.string.order_v2_accept_cancel_toast;
    public static final int adjustPriceApproved = R.string.order_v2_adjust_price_approved;
    public static final int adjustPriceRejected = R.string.order_v2_adjust_price_rejected;
    /**
     * collapsedButtonText and show_more hold the same id, as do expandedButtonText and show_less,
     * so each pair of names always shows the same text and editing one resource changes both.
     */
    public static final int collapsedButtonText = R.string.order_v2_show_more;
    public static final int expandedButtonText = R.string.order_v2_show_less;
    public static final int show_more = R.string.order_v2_show_more;
    public static final int show_less = R.string.order_v2_show_less;
    public static final int count_down_day_unit = R.string.order_v2_count_down_day_unit;
    public static final int count_down_prefix = R.string.order_v2_count_down_prefix;
    public static final int emptyHint = R.string.order_v2_empty_hint;
    public static final int emptyImChat = R.string.order_v2_empty_im_chat;
    public static final int emptyOrders = R.string.order_v2_empty_orders;
    public static final int emptySearchHint = R.string.order_v2_empty_search_hint;
    public static final int orderDetailTitle = R.string.order_v2_detail_title;
    public static final int rejectCancelOrderToast = R.string.order_v2_reject_cancel_toast;
    public static final int searchInvalid = R.string.order_v2_search_invalid;

    /**
     * The private constructor prevents instances.
     */
    private OrderStringRes() {
    }
}
