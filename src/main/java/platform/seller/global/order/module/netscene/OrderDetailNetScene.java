/*
 * Requests one order's detail from the order detail API and parses the answer into
 * MobileAeOrderDetailVO; setOrderId puts the order's id among the request's parameters.
 */
package platform.seller.global.order.module.netscene;

import com.bralelix.seller.android.order.pojo.MobileAeOrderDetailVO;

import lib.seller.order.module.operation.netscene.OrderNetScene;

/** An order's detail. */
public class OrderDetailNetScene extends OrderNetScene<MobileAeOrderDetailVO> {
    public OrderDetailNetScene() {
        super("mtop.aliexpress.trade.seller.order.detail", MobileAeOrderDetailVO.class);
    }

    public void setOrderId(String orderId) {
        putParam("orderId", orderId);
    }
}
