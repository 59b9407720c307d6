package modules.biz.trade.core.order.net;

import com.bralelix.seller.android.order.pojo.OrderListResult;

import lib.seller.order.module.operation.netscene.OrderNetScene;

/** The order statistics: the status tabs with the number of orders in each. */
public class OrderStatisticsNetScene extends OrderNetScene<OrderListResult> {
    public OrderStatisticsNetScene() {
        super("mtop.ae.seller.lsms.index.order.widgets", OrderListResult.class);
    }
}
