/*
 * Fills an OrderNetScene for the accept-extend API and reads the answer into OrderOperationResult.
 * The constructor adds the siriusOrder flag, and setParams adds the order, the days and the
 * account fields.
 */
package lib.seller.order.module.operation.netscene;

import com.bralelix.seller.android.order.pojo.OrderListResult;

/** Extends the time the buyer has to confirm receipt, by a number of days. */
public class DelayAcceptOrderNetScene extends OrderNetScene<OrderListResult.OrderOperationResult> {
    public DelayAcceptOrderNetScene(boolean siriusOrder) {
        super("mtop.aliexpress.seller.order.accept.extend", OrderListResult.OrderOperationResult.class);
        putParam("siriusOrder", siriusOrder);
    }

    public void setParams(String buyerId, String orderId, String days, String adminSeq, String memberSeq, String loginId) {
        putParam("buyerId", buyerId);
        putParam("orderId", orderId);
        // The days are sent as the text given, without a check on range or format here. A null is
        // sent as "".
        putParam("days", days);
        putParam("adminSeq", adminSeq);
        putParam("memberSeq", memberSeq);
        putParam("loginId", loginId);
    }
}
