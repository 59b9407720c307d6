/*
 * Builds the remark-changing call with a JSONObject result. orderId and remark are passed to
 * addParam unconditionally, while remarkType is added only when non-empty, so a null or empty type
 * is left out of the call.
 */
package common.seller.order.module.core.request;

import android.text.TextUtils;

import app.api.request.TypedRequest;

import com.alibaba.fastjson.JSONObject;

/** Sets the seller's remark on an order. */
public class RemarkRequest extends TypedRequest<JSONObject> {
    public static final String API = "mtop.aliexpress.seller.order.modifyremark";

    public RemarkRequest(String orderId, String remark, String remarkType) {
        super(API, JSONObject.class);
        addParam("orderId", orderId);
        addParam("remark", remark);
        if (!TextUtils.isEmpty(remarkType)) {
            addParam("remarkType", remarkType);
        }
    }
}
