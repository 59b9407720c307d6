/*
 * Keeps JSON data per page id in one process-wide static LRU cache of up to 100 entries, evicting
 * the least recently used entry when full.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.util.LruCache;

import com.alibaba.fastjson.JSONObject;

public class PageDataManager {
    public static LruCache<String, JSONObject> mCaches =new LruCache<>(100);

    public static JSONObject getData(String pageId) {
        return mCaches.get(pageId);
    }

    public static void putData(String pageId, JSONObject data) {
        mCaches.put(pageId, data);
    }

    public static void remove(String id){
        mCaches.remove(id);
    }
}
