/*
 * Stand-in for the seller-center framework's dashboard help dialog (the maker's framework, not
 * served): what the figure of the shown tab counts, with a button that closes it.
 */
package lib.app.core.modules.home.widgets.dashboard.dialog;

import android.app.AlertDialog;
import android.content.Context;

import app.seller.shared.modules.home.R;

public class TargetDialog {
    private static final int[] TITLES = {R.string.lazada_dashboard_total_revenue, R.string.lazada_dashboard_daily_average_visitors,
            R.string.lazada_dashboard_daily_average_buyers, R.string.lazada_dashboard_total_orders,
            R.string.lazada_dashboard_total_pageviews, R.string.lazada_dashboard_total_collective_voucher};
    private static final int[] MESSAGES = {R.string.lazada_dashboard_perhour_revenue, R.string.lazada_dashboard_perhour_visitors,
            R.string.lazada_dashboard_perhour_purchased_buyers, R.string.lazada_dashboard_perhour_orders,
            R.string.lazada_dashboard_perhour_pageviews, R.string.lazada_dashboard_perhour_collective_voucher};
    private final Context context;

    public TargetDialog(Context context) {
        this.context = context;
    }

    public void show(int tabIndex) {
        int i = Math.max(0, Math.min(TITLES.length - 1, tabIndex));
        new AlertDialog.Builder(context)
                .setTitle(TITLES[i])
                .setMessage(context.getString(R.string.lazada_dashboard_help_target) + "\n" + context.getString(MESSAGES[i]))
                .setPositiveButton(R.string.lazada_dashboard_help_dialog_btn, null)
                .show();
    }
}
