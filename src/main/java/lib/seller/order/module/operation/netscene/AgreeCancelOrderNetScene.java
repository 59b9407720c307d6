/*
 * Fills an OrderNetScene for the cancel-agree API and reads the answer into OrderOperationResult.
 * The constructor adds the siriusOrder flag, and setParams adds the buyer, order and account
 * fields.
 */
package lib.seller.order.module.operation.netscene;

import com.bralelix.seller.android.order.pojo.OrderListResult;

/** Agrees to the buyer's request to cancel the order. */
public class AgreeCancelOrderNetScene extends OrderNetScene<OrderListResult.OrderOperationResult> {
    public AgreeCancelOrderNetScene(boolean siriusOrder) {
        super("mtop.aliexpress.seller.order.cancel.agree", OrderListResult.OrderOperationResult.class);
        // String.valueOf sends the flag as the text "true" or "false".
        putParam("siriusOrder", siriusOrder);
    }

    /**
     * Call this before request. Null arguments are sent as "", and a second call overwrites the
     * same keys.
     */
    public void setParams(String buyerId, String orderId, String adminSeq, String memberSeq, String loginId) {
        putParam("buyerId", buyerId);
        putParam("orderId", orderId);
        putParam("adminSeq", adminSeq);
        putParam("memberSeq", memberSeq);
        putParam("loginId", loginId);
    }
}
