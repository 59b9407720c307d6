/*
 * Loads auto-reply switch settings from a cached remote API and hands them to a callback as a map
 * keyed by event code. Changes are sent with a batch-save request, and the outcome is broadcast as
 * a local event. Cached data and server responses go through the same parsing code, so the
 * callback gets the same map shape from either source.
 */
package com.global.seller.center.business.message.component.autoreply;

import android.text.TextUtils;

import lib.seller.center.common.middleware.core.event.LocalEventManager;
import lib.seller.center.common.middleware.kit.runtime.AppRuntimeUtils;

import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * access to server and local cache
 */
public class AutoReplyModel {

    private final String cacheKey;
    private AutoReplyCallback callback;

    public AutoReplyModel(AutoReplyCallback callback) {
        this.callback = callback;
        // The key uses the user id at construction time, so a model built before an account switch
        // keeps the earlier user's key.
        cacheKey = "imauto_" + AppRuntimeUtils.getAccount().getUserId();
    }

    public void loadAutoReplyConfig() {
        NetUtil.requestWithCache("mtop.lazada.lsms.im.autoreply.get", null, true, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject data) {
                if (data != null) {
                    // Shape is eventCode to {isSwitchOn, value}, both strings. For example
                    // {"eventCode":"A","switchOn":true,"value":"Hi"} becomes A to
                    // {isSwitchOn:"true", value:"Hi"}, and missing fields become empty strings.
                    HashMap<String, HashMap<String, String>> switchMaps = new HashMap<>();
                    JSONArray jsonArray = data.optJSONArray("model");
                    if (jsonArray != null) {
                        int length = jsonArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            if (jsonObject != null) {
                                String eventCode = jsonObject.optString("eventCode");
                                // Entries without an event code are skipped; if an event code
                                // repeats, the later entry overwrites the earlier one.
                                if (!TextUtils.isEmpty(eventCode)) {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("isSwitchOn", jsonObject.optString("switchOn"));
                                    map.put("value", jsonObject.optString("value"));
                                    switchMaps.put(eventCode, map);
                                }
                            }
                        }
                        // The callback runs only when a "model" array exists; an empty array
                        // yields an empty map, while null data or a missing array calls nothing.
                        if (callback != null) {
                            callback.onAutoReply(switchMaps);
                        }
                    }
                }
            }

            @Override
            public void onCache(JSONObject data) {
                // Cached JSON is parsed by the success handler, with placeholder api and version
                // strings.
                onResponseSuccess("cache", "cache result", data);
            }

            @Override
            public void onResponseError(String api, String v, JSONObject data) {
            }
        });
    }

    public void saveAutoReplyConfig(HashMap<String, String> params) {

        NetUtil.request("mtop.lazada.lsms.im.autoreply.batchsave", params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject data) {

                // The result is posted on the main thread as a LocalMessage of type 5 whose text
                // is "success" or "fail"; the quick-reply save uses the same type.
                AppRuntimeUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        LocalMessage message = new LocalMessage(5, "success");
                        LocalEventManager.getInstance().post(message);
                    }
                });
            }

            @Override
            public void onResponseError(String api, String v, JSONObject data) {
                AppRuntimeUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        LocalMessage message = new LocalMessage(5, "fail");
                        LocalEventManager.getInstance().post(message);
                    }
                });
            }
        });
    }
}
