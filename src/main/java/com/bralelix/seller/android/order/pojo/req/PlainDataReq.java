/*
 * Builds the parameter map for an order request: the order id is sent as plain text, and the
 * action is wrapped in a nested Ext object that is sent as a JSON string.
 */
package com.bralelix.seller.android.order.pojo.req;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;

import androidx.collection.ArrayMap;

import java.util.Map;

public class PlainDataReq implements Request {
    @NonNull
    public final String orderId;
    @NonNull
    public final Ext ext;

    public PlainDataReq(@NonNull String orderId, @NonNull String action) {
        this.orderId = orderId;
        this.ext = new Ext(action);
    }

    @Override
    @NonNull
    public Map<String, String> getParams() {
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("orderId", orderId);
        // fastjson serializes the public final field of Ext, so the action appears under the key
        // "action" inside the ext JSON text.
        params.put("ext", JSON.toJSONString(ext));
        return params;
    }

    public static class Ext {
        public final String action;

        public Ext(String action) {
            this.action = action;
        }
    }
}
