/*
 * Keeps the seller's quick replies, either fetched from a remote API or read from raw JSON cached
 * under one key-value entry. fetchReplies uses the cache when useLast is set and a listener
 * exists; otherwise it sends an async request. Both paths end in queryInBackground, which parses
 * off the main thread, caches fresh responses and posts the parsed list to the listener on the
 * main thread. Each successful parse also replaces the shared replyList that getReplies returns.
 */
package com.zalnotra.msg.ui.quickandautoreply;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalnotra.msg.ui.quickandautoreply.beans.SellerQuickReplyInfo;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.PriviVelStore;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Quick reply data manager.
 * Loads quick reply data from the local cache or requests it from the remote API.
 * Provides access to the last parsed quick replies.
 */
public class QuickReplyDataManager {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile QuickReplyDataManager instance;

    /**
     * Copy-on-write because the background parser clears and refills this list while other threads
     * may read it through getReplies.
     */
    private List<SellerQuickReplyInfo> replyList = new CopyOnWriteArrayList<>();
    /**
     * Delivers listener callbacks on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private QuickReplyDataManager() {}

    public static QuickReplyDataManager getInstance() {
        if (instance == null) {
            synchronized (QuickReplyDataManager.class) {
                if (instance == null) {
                    instance = new QuickReplyDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Parse remote replies
     */
    private List<SellerQuickReplyInfo> parseReplies(String rawData) {
        // Empty input clears the shared list and returns null rather than an empty list.
        if (TextUtils.isEmpty(rawData)) {
            replyList.clear();
            return null;
        }
        List<SellerQuickReplyInfo> resultArrayList = new ArrayList<>();
        try {
            JSONObject bodyJSON = new JSONObject(rawData);

            // Entries come from "model", falling back to "result". getJSONArray throws when both
            // are missing, and the catch then returns an empty list and leaves replyList
            // unchanged.
            JSONArray modelArray = bodyJSON.optJSONArray("model");
            if (modelArray == null) {
                modelArray = bodyJSON.getJSONArray("result");
            }
            if (modelArray != null) {
                for (int i = 0; i < modelArray.length(); i++) {
                    JSONObject jsonObject = modelArray.optJSONObject(i);
                    SellerQuickReplyInfo quickReplyInfo = new SellerQuickReplyInfo();
                    quickReplyInfo.id = jsonObject.optString("id");
                    quickReplyInfo.value = jsonObject.optString("value");
                    // Entries with an empty value are dropped, while an empty id is kept.
                    // [{id:1,value:"Hi"},{id:2,value:""}] yields one reply.
                    if (!TextUtils.isEmpty(quickReplyInfo.value)) {
                        resultArrayList.add(quickReplyInfo);
                    }
                }
            }
            // The shared list is replaced only after the whole array has parsed.
            replyList.clear();
            replyList.addAll(resultArrayList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultArrayList;
    }

    /**
     * Parses the raw data in the background, optionally caches it, and delivers the result on the main thread.
     */
    private void queryInBackground(final OnCallBackListner listner, final String finalRawData, final boolean savelasted) {
        // Empty raw data clears the shared list and returns without calling the listener.
        if (TextUtils.isEmpty(finalRawData)) {
            replyList.clear();
            return;
        }
        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                // Only fresh remote responses are cached; cache reads pass false so the stored
                // value is not rewritten.
                if (savelasted) {
                    PriviVelStore.addStringKV("quickreply_item_clicked_value_new", finalRawData);
                }
                final List<SellerQuickReplyInfo> resultArrayList = parseReplies(finalRawData);
                if (listner != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listner.onDataBack(resultArrayList);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the last parsed replies.
     */
    public List<SellerQuickReplyInfo> getReplies() {
        // Returns the live shared list itself; it stays empty until a parse has filled it.
        return replyList;
    }

    /**
     * Loads replies from the cached raw data or requests them from the remote API.
     */
    public void fetchReplies(final OnCallBackListner listner, boolean useLast) {
        String lastRawData = PriviVelStore.getStringKV("quickreply_item_clicked_value_new");
        // The cache is used only when it is non-empty, a listener is given and useLast is true;
        // otherwise the remote request runs.
        if (!TextUtils.isEmpty(lastRawData) && listner != null && useLast) {
            queryInBackground(listner, lastRawData, false);
            return;
        }
        Map<String, Object> hashMap = new HashMap<>();
        String remoteApiName = (String) ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("chatting_bottom_quick_reply_api_key");
        // A configured API name overrides the built-in default.
        hashMap.put("apiName", TextUtils.isEmpty(remoteApiName) ? "mtop.global.im.app.seller.quickreply.get" : remoteApiName);
        hashMap.put("apiVersion", "1.0");
        hashMap.put("needEcode", true);
        hashMap.put("needSession", true);
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("groupId", 0);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        hashMap.put("requestData", requestData.toString());
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(hashMap, new IResultListener() {
            @Override
            public void onResult(int i, Map<String, Object> map) {
                final List<SellerQuickReplyInfo> resultArrayList = new ArrayList<>();
                // A non-200 status, an empty map or an empty response ends quietly, and the
                // listener is not called on these failures.
                if (200 != i) {
                    return;
                }
                if (map == null || map.isEmpty()) {
                    return;
                }
                Object responsedata = map.get("responseData");
                String responsedataString = (String) responsedata;
                if (!TextUtils.isEmpty(responsedataString)) {
                    try {
                        JSONObject jsonObject = new JSONObject(responsedataString);
                        // Parsing the response as a JSON object first means text that is not an
                        // object is dropped here and never cached.
                        queryInBackground(listner, jsonObject.toString(), true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public interface OnCallBackListner {
        void onDataBack(List<SellerQuickReplyInfo> list);
    }
}
