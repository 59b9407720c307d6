/*
 * Fixes the API name and the MobileAeOrderDetailVO result type. setOrderId adds the "orderId"
 * parameter and returns the same request for chaining.
 */
package lib.seller.order.android.core;

import com.bralelix.seller.android.order.pojo.MobileAeOrderDetailVO;

import lib.seller.order.android.core.base.mvp.BaseRequest;

/** An order's detail, by its id. */
public class OrderDetailRequest extends BaseRequest<MobileAeOrderDetailVO> {
    public OrderDetailRequest() {
        super("mtop.aliexpress.trade.seller.order.detail", MobileAeOrderDetailVO.class);
    }

    public OrderDetailRequest setOrderId(String orderId) {
        putParam("orderId", orderId);
        return this;
    }
}
