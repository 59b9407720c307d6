/*
 * Fills an OrderNetScene for the cancel-disagree API and reads the answer into
 * OrderOperationResult. The constructor adds the siriusOrder flag, and setParams adds the order,
 * the seller's reason and the account fields.
 */
package lib.seller.order.module.operation.netscene;

import com.bralelix.seller.android.order.pojo.OrderListResult;

/** Refuses the buyer's request to cancel the order, with the seller's reason. */
public class DisagreeCancelOrderNetScene extends OrderNetScene<OrderListResult.OrderOperationResult> {
    public DisagreeCancelOrderNetScene(boolean siriusOrder) {
        super("mtop.aliexpress.seller.order.cancel.disagree", OrderListResult.OrderOperationResult.class);
        putParam("siriusOrder", siriusOrder);
    }

    public void setParams(String buyerId, String orderId, String reason, String adminSeq, String memberSeq, String loginId) {
        putParam("buyerId", buyerId);
        putParam("orderId", orderId);
        // The reason is sent as given, with no check on length or characters here. A null reason
        // is sent as "".
        putParam("reason", reason);
        putParam("adminSeq", adminSeq);
        putParam("memberSeq", memberSeq);
        putParam("loginId", loginId);
    }
}
