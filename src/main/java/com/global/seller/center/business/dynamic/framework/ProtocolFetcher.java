package com.global.seller.center.business.dynamic.framework;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Fetches the home page's protocol, its widgets in order, from the home page API
 * (mtop.global.merchant.mobile.homepage, which HomeBundle preloads): a local fetch takes the cached
 * answer first. The listener hears each answer, and its notice, on the main thread, and no list
 * when the request fails.
 */
public class ProtocolFetcher {
    private static final String API = "mtop.global.merchant.mobile.homepage";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void fetch(boolean local, ProtocolExListener listener) {
        NetUtil.sendMtopRequest(API, new HashMap<>(), local, new AbsMtopCacheResultListener() {
            @Override
            public void onCache(JSONObject data) {
                onPage(data);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                onPage(data);
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                MAIN.post(() -> listener.onGetProtocolData(null));
            }

            private void onPage(JSONObject data) {
                WidgetEntityModel page = data == null ? null : JSON.parseObject(data.toString(), WidgetEntityModel.class);
                MAIN.post(() -> listener.onGetProtocolData(page == null ? null : page.widgets));
                MAIN.post(() -> listener.onNotice(page == null ? null : page.notice));
            }
        });
    }
}
