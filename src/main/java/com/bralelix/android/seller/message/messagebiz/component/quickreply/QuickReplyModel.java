/*
 * Loads the seller's quick-reply strings over mtop and sends cached and live responses through one
 * parser. normalizeList then filters and pads the strings before passing them to the
 * QuickReplyCallback. SaveQuickRepliesListener reads the per-user cache key and settings URL
 * through the static helpers when it stores a list.
 */
package com.bralelix.android.seller.message.messagebiz.component.quickreply;

import android.text.TextUtils;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import shared.im.kit.message.biz.common.quickreply.callback.QuickReplyCallback;
import shared.seller.center.base.framework.core.env.EnvPaths;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加载快捷回复列表并通过回调返回。
 */
public class QuickReplyModel {

    public QuickReplyCallback listener;
    public boolean showDefaults;

    /**
     * Fixed at construction from the logged-in user id.
     */
    public final String cacheKey;

    public QuickReplyModel(QuickReplyCallback result) {
        this.listener = result;
        cacheKey = "im_quick" + shared.im.kit.message.biz.common.account.login.LoginInfo.getUserId();
    }

    /**
     * This and the next two static methods just forward to the given model's instance members.
     */
    public static void dispatchQuickReplies(QuickReplyModel model, List list) {
        model.normalizeList(list);
    }

    public static String resolveSettingUrl(QuickReplyModel model) {
        return model.getSettingUrl();
    }

    public static String getCacheKey(QuickReplyModel model) {
        return model.cacheKey;
    }

    /**
     * 过滤空项并补足 6 条后回调。
     */
    public final void normalizeList(List<String> l) {
        // Without showDefaults, a null or empty list becomes six default strings; with
        // showDefaults set, a null list returns below without any callback.
        if ((l == null || l.size() == 0) && !showDefaults) {
            l = new ArrayList<>();
            for (int i = 0; i < 6; i ++){
                l.add(shared.seller.center.base.framework.kit.app.AppContext.getContext().getString(R.string.lazada_me_message));
            }
        }

        if (l == null) {
            return;
        }

        // Filtering edits the passed list in place, dropping null, empty and two-quote entries;
        // JSON items lacking "value" arrive here as empty strings via optString and are dropped
        // too.
        Iterator<String> it = l.iterator();
        while (it.hasNext()) {
            String s = it.next();
            if (TextUtils.isEmpty(s) || "\"\"".equals(s)) {
                it.remove();
            }
        }

        // Example: 4 entries with 1 empty leave 3, so 3 defaults are added to reach six; more than
        // six entries gives a negative count, so nothing is added or trimmed.
        int needRemove = 6 - l.size();

        for (int i = 0; i < needRemove; i++) {
            l.add(shared.seller.center.base.framework.kit.app.AppContext.getContext().getString(R.string.lazada_me_message));
        }

        if (listener != null) {
            listener.onQuickRepliesLoaded(l);
        }
    }

    /**
     * 请求接口加载从服务器获取快捷回复语列表。
     */
    public void loadQuickReplies() {
        NetUtil.sendRequest("mtop.global.im.app.seller.quickreply.get", null, true, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseSuccess(String apiName, String responseJson, JSONObject responseData) {
                if (responseData == null) {
                    normalizeList(null);
                } else {
                    // A missing "model" array is handled like a null response.
                    JSONArray modelList = responseData.optJSONArray("model");
                    if (modelList != null) {
                        List<String> l = new ArrayList<>();
                        for (int i = 0; i < modelList.length(); i++) {
                            l.add(modelList.optJSONObject(i).optString("value"));
                        }

                        normalizeList(l);
                    } else {
                        normalizeList(null);
                    }
                }
            }

            @Override
            public void onCache(JSONObject cacheData) {
                // Cached data is parsed exactly like a live response.
                onResponseSuccess("cache", "cache result", cacheData);
            }

            @Override
            public void onResponseError(String apiName, String responseJson, JSONObject responseData) {

            }
        });
    }

    public final String getSettingUrl() {
        return EnvPaths.getBasePath() + "/setting";
    }
}
