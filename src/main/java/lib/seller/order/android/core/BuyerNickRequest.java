package lib.seller.order.android.core;

import com.bralelix.seller.android.order.pojo.req.PlainDataReq;
import com.bralelix.seller.android.order.pojo.resp.PlainNameResp;

import java.util.Map;

import lib.seller.order.android.core.base.mvp.BaseRequest;

/** The order's buyer name in plain text. */
public class BuyerNickRequest extends BaseRequest<PlainNameResp> {
    public BuyerNickRequest(String orderId) {
        super(PLAIN_DATA_API, PlainNameResp.class);
        for (Map.Entry<String, String> param : new PlainDataReq(orderId, "buyerName").getParams().entrySet()) {
            putParam(param.getKey(), param.getValue());
        }
    }

    /** The order's data in plain text, the part that the request's action names. */
    public static final String PLAIN_DATA_API = "mtop.aliexpress.seller.order.plaindata.get";
}
