package com.global.seller.center.dx.viewmodel;

import com.alibaba.fastjson.JSONObject;

/**
 * Reads the page state from the object stored under the page key in the global data. Without
 * that object the state is cleared.
 */
public class DefaultDataProvider extends DataProvider {

    @Override
    public void update(JSONObject global, String pageKey) {
        JSONObject pageData = global == null || pageKey == null ? null : global.getJSONObject(pageKey);
        data = pageData == null ? new JSONObject() : pageData;
    }
}
