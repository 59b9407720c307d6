package lib.seller.order.module.operation.netscene;

import com.bralelix.seller.android.order.pojo.OrderListResult;

/** The seller's profit if the order were sold at a new price. */
public class OrderProfitNetScene extends OrderNetScene<OrderListResult.Profit> {
    public OrderProfitNetScene() {
        super("mtop.aliexpress.seller.order.profit.calculate", OrderListResult.Profit.class);
    }

    public void setParams(String buyerId, String orderId, String price) {
        putParam("buyerId", buyerId);
        putParam("orderId", orderId);
        putParam("price", price);
    }
}
