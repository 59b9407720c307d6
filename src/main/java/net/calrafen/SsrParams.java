/*
 * Holds request parameters in a JSONObject backed by a ConcurrentHashMap and merges new ones into
 * it under a lock.
 */
package net.calrafen;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

public class SsrParams {
    public JSONObject params;

    public SsrParams() {
        this.params = new JSONObject(new ConcurrentHashMap<>());
    }

    public final void setParams(JSONObject newParams) {
        // Skips merging the map into itself.
        if (newParams == this.params) {
            return;
        }

        synchronized (this) {
            // 合并两组参数
            if (this.params != null) {
                this.params.putAll(newParams);
            } else {
                // Reached only when params was set to null from outside, since the constructor
                // fills it.
                this.params = newParams;
            }
        }
    }

    public void mergeFrom(SsrParams ssrParams) {
        this.setParams(ssrParams.getParams());
    }

    public JSONObject getParams() {
        return params;
    }

}
