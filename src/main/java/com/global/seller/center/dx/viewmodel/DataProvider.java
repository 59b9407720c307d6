package com.global.seller.center.dx.viewmodel;

import com.alibaba.fastjson.JSONObject;

/**
 * Holds the page state (hasMore, isEmptyList, filterArgs, nextPageArgs, ...) that the last
 * response carried. Subclasses decide where in the response's global data it is read.
 */
public abstract class DataProvider {

    protected JSONObject data = new JSONObject();

    public abstract void update(JSONObject global, String pageKey);

    public boolean getBoolean(String key) {
        return data.getBooleanValue(key);
    }

    /** The value under the key as the given class, or null when there is none. */
    public <V> V getData(String key, Class<V> clazz) {
        return data.getObject(key, clazz);
    }

    public JSONObject getJSONObject(String key) {
        return data.getJSONObject(key);
    }
}
