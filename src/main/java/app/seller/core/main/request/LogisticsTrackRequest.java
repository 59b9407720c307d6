package app.seller.core.main.request;

import com.alibaba.aliexpress.seller.view.order.pojo.OrderLogisticsTrackList;

import lib.seller.order.android.core.base.mvp.BaseRequest;

/** An order's shipments with each one's track, by the order's id. */
public class LogisticsTrackRequest extends BaseRequest<OrderLogisticsTrackList> {
    public LogisticsTrackRequest() {
        super("mtop.aliexpress.seller.order.logistics.list", OrderLogisticsTrackList.class);
    }

    public LogisticsTrackRequest setOrderId(String orderId) {
        putParam("orderId", orderId);
        return this;
    }
}
