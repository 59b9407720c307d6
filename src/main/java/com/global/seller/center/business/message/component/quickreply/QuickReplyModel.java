/*
 * Loads quick replies from a cached remote API, normalises them into a list and hands it to a
 * callback. normalizeAndDeliver drops empty entries and pads the list with the default reply up to
 * six. Saving sends the list through a batch request; only on success is it also written to a
 * per-user local file. Both outcomes are posted as a local event of type 5.
 */
package com.global.seller.center.business.message.component.quickreply;

import android.text.TextUtils;

import lib.seller.center.common.business.message.R;
import lib.seller.center.common.middleware.core.util.ImPathUtils;
import lib.seller.center.common.middleware.core.event.LocalEventManager;
import lib.seller.center.common.middleware.kit.runtime.AppRuntimeUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.kit.utils.ObjectUtils;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickReplyModel {


    private boolean defaultsAdded;
    private final String cacheKey;

    public QuickReplyModel(QuickReplyCallback callback) {
        this.callback = callback;
        // The key embeds the user id at construction time; it names the local file written after a
        // successful save.
        cacheKey = "im_quick" + AppRuntimeUtils.getAccount().getUserId();
    }

    private void normalizeAndDeliver(List<String> input) {

        // The fixed number of slots the delivered list is padded to.
        int total = 6;

        // While defaultsAdded is false, null or empty input is replaced by six copies of the
        // default reply.
        if ((input == null || input.size() == 0) && !defaultsAdded) {
            input = new ArrayList<>();
            for (int i = 0; i < total; i++) {
                input.add(AppRuntimeUtils.getContext().getString(R.string.lazada_me_message));
            }
        }

        List<String> output = input;

        if (output == null) {
            return;
        }

        Iterator<String> listIterator = output.iterator();
        while (listIterator.hasNext()) {
            String e = listIterator.next();
            // Removes empty strings and the literal two-quote-character string.
            if (TextUtils.isEmpty(e) || "\"\"".equals(e)) {
                listIterator.remove();
            }
        }
        // pad the list with the default reply up to the fixed count
        int added = total - output.size();

        for (int i = 0; i < added; i++) {
            output.add(AppRuntimeUtils.getContext().getString(R.string.lazada_me_message));
        }

        if (callback != null) {
            callback.onLoadQuickReplyList(output);
        }
    }

    private QuickReplyCallback callback;

    /**
     * load quick reply from remote or local
     */
    public void loadQuickReplies() {
        NetUtil.requestWithCache("mtop.global.im.app.seller.quickreply.get", null, true, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject data) {
                if (data != null) {
                    JSONArray jsonArray = data.optJSONArray("model");
                    if (jsonArray != null) {
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            // A missing "value" yields an empty string, which normalizeAndDeliver
                            // later removes.
                            list.add(jsonObject.optString("value"));
                        }
                        normalizeAndDeliver(list);
                    } else {
                        // A missing model array, like null data, takes the same default path in
                        // normalizeAndDeliver.
                        normalizeAndDeliver(null);
                    }
                } else {
                    normalizeAndDeliver(null);
                }
            }

            @Override
            public void onCache(JSONObject data) {
                // Cached JSON follows the same parsing and normalising path as a server response.
                onResponseSuccess("cache", "cache result", data);
            }

            @Override
            public void onResponseError(String api, String v, JSONObject data) {
            }
        });
    }

    /**
     * save quick reply to server
     */
    public void saveQuickReplies(final List<String> list) {

        HashMap<String, String> params = new HashMap<>();
        // The list is serialised with fastjson as a JSON array string, e.g. ["Hi","Thanks"], under
        // the json_str parameter.
        params.put("json_str", JSON.toJSONString(list));

        NetUtil.request("mtop.lazada.lsms.im.quickreply.batchsave", params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject data) {
                // save locally and notify
                ObjectUtils.saveObject(getSettingPath(), cacheKey, list);

                AppRuntimeUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Posted on the main thread with the same type and texts as the auto-reply
                        // save, so listeners tell results apart only by timing or context.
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
                        // On failure the local file is left as it was.
                        LocalMessage message = new LocalMessage(5, "fail");
                        LocalEventManager.getInstance().post(message);
                    }
                });
            }
        });
    }

    private String getSettingPath() {
        // The settings directory under the IM base directory, shared by all keys saved here.
        return ImPathUtils.getBaseDir() + "/setting";
    }

}
