/*
 * Fills an OrderNetScene for the price-change API, with the answer read into OrderOperationResult.
 * The constructor adds the siriusOrder flag, and setParams adds the order and the old and new
 * amounts.
 */
package lib.seller.order.module.operation.netscene;

import com.bralelix.seller.android.order.pojo.OrderListResult;

/** Changes the price of an unpaid order. */
public class ChangeOrderPriceNetScene extends OrderNetScene<OrderListResult.OrderOperationResult> {
    public ChangeOrderPriceNetScene(boolean siriusOrder) {
        super("mtop.aliexpress.seller.order.price.change", OrderListResult.OrderOperationResult.class);
        putParam("siriusOrder", siriusOrder);
    }

    public void setParams(String buyerId, String orderId, double oldAmount, String currency, Double newAmount, String memo) {
        putParam("buyerId", buyerId);
        putParam("orderId", orderId);
        // The primitive double goes through String.valueOf, so 12.5 is sent as "12.5" and 10 as
        // "10.0".
        putParam("oldAmount", oldAmount);
        putParam("currency", currency);
        // The boxed newAmount may be null, and then it is sent as "" rather than "null".
        putParam("newAmount", newAmount);
        putParam("memo", memo);
    }
}
