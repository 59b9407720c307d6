package modules.biz.trade.core.order;

import com.bralelix.seller.android.order.pojo.OrderListResult;

import java.util.List;

/** The order status tabs as the statistics last answered them; a null answer keeps the last list. */
public class OrderTabStatusHolder {
    private static List<OrderListResult.OrderTabStatus> statuses;

    public static synchronized void update(List<OrderListResult.OrderTabStatus> list) {
        if (list != null) {
            statuses = list;
        }
    }
}
