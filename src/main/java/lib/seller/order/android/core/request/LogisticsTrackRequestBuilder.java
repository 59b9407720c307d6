/*
 * Keeps an order id and turns it into a BaseRequest for the logistics track API, whose answer is
 * read into OrderLogisticsTrackList.
 */
package lib.seller.order.android.core.request;

import com.bralelix.seller.android.order.pojo.OrderLogisticsTrackList;

import lib.seller.order.android.core.base.mvp.BaseRequest;

/** Builds the request of an order's shipping track: its parcels' logistics events. */
public class LogisticsTrackRequestBuilder {
    private String orderId;

    public LogisticsTrackRequestBuilder orderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public BaseRequest<OrderLogisticsTrackList> build() {
        // The id is read when build runs. If orderId was never called, the request carries orderId
        // as "", because putParam maps null to "".
        return new BaseRequest<>("mtop.aliexpress.seller.order.logistics.track", OrderLogisticsTrackList.class)
                .putParam("orderId", orderId);
    }
}
