package platform.seller.kit.android.base.request;

import android.text.TextUtils;

import app.api.request.TypedRequest;
import app.error.BusinessResultSingle;

import com.bralelix.seller.android.order.pojo.OrderListResult;

import io.reactivex.Single;

/**
 * The request of one page of the seller's orders in a status tab, in the chosen sort.
 */
public class OrderListRequest {
    public static final String API = "mtop.aliexpress.seller.order.query";
    public static final int PAGE_SIZE = 20;

    private String orderStatus;
    private int page = 1;
    private String buyerId;
    private String orderBy;
    private String sort;

    public void setStatusAndPage(String orderStatus, int page) {
        this.orderStatus = orderStatus;
        this.page = page;
    }

    /** The orders of one buyer, in every status. */
    public void setBuyerQuery(int page, String buyerId) {
        this.page = page;
        this.buyerId = buyerId;
    }

    /** A null order or direction leaves the server's default sort. */
    public void setSort(String orderBy, String sort) {
        this.orderBy = orderBy;
        this.sort = sort;
    }

    public Single<OrderListResult> build() {
        TypedRequest<OrderListResult> request = new TypedRequest<>(API, OrderListResult.class);
        if (!TextUtils.isEmpty(orderStatus)) {
            request.addParam("orderStatus", orderStatus);
        }
        if (!TextUtils.isEmpty(buyerId)) {
            request.addParam("buyerId", buyerId);
        }
        request.addParam("page", String.valueOf(page));
        request.addParam("pageSize", String.valueOf(PAGE_SIZE));
        if (orderBy != null && sort != null) {
            request.addParam("orderBy", orderBy);
            request.addParam("sort", sort);
        }
        return Single.create(new BusinessResultSingle<>(request));
    }
}
