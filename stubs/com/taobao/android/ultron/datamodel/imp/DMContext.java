// Stand-in for the maker's page data model context (part of the dynamic-page renderer): members that the app calls only.
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONObject;

/** Keeps the global data of the last page answer. */
public class DMContext {

    private final boolean isUseComponentCache;
    private JSONObject global;

    public DMContext(boolean isUseComponentCache) {
        this.isUseComponentCache = isUseComponentCache;
    }

    public JSONObject getGlobal() {
        return global;
    }

    public void setGlobal(JSONObject global) {
        this.global = global;
    }
}
