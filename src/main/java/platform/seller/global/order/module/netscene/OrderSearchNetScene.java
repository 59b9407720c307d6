package platform.seller.global.order.module.netscene;

import com.bralelix.seller.android.order.pojo.OrderListResult;

import lib.seller.order.module.operation.netscene.OrderNetScene;

/** A page of the seller's orders that match the search's order number, product, buyer and tracking number. */
public class OrderSearchNetScene extends OrderNetScene<OrderListResult> {

    public OrderSearchNetScene() {
        super("mtop.aliexpress.seller.order.query", OrderListResult.class);
    }

    /** The page (from 1) and the criteria; an empty one matches every order. */
    public void setParams(int page, String orderId, String productName, String buyerName, String logisticsNum) {
        putParam("page", page);
        putParam("orderId", orderId);
        putParam("productName", productName);
        putParam("buyerName", buyerName);
        putParam("logisticsNum", logisticsNum);
    }
}
