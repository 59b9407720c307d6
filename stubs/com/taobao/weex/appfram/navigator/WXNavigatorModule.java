/*
 * Stand-in for the Weex runtime's navigator module (the maker's engine, not rebuilt): a page's push
 * and open start the screen that takes the url, pop and close end the page's screen; this runtime
 * has no nav bar to set, so the nav bar calls answer failure.
 */
package com.taobao.weex.appfram.navigator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class WXNavigatorModule extends WXModule {
    private static final String SUCCESS = "WX_SUCCESS";
    private static final String FAILED = "WX_FAILED";

    public void push(String param, JSCallback callback) {
        String url = TextUtils.isEmpty(param) ? null : JSON.parseObject(param).getString("url");
        answer(callback, startUrl(url));
    }

    public void pop(String param, JSCallback callback) {
        answer(callback, finishPage());
    }

    public void open(JSONObject options, JSCallback success, JSCallback failure) {
        boolean done = startUrl(options == null ? null : options.getString("url"));
        answer(done ? success : failure, done);
    }

    public void close(JSONObject options, JSCallback success, JSCallback failure) {
        boolean done = finishPage();
        answer(done ? success : failure, done);
    }

    /**
     * The callback id is ignored and the page gets no answer, whereas Weex's module answers it
     * with success or failure.
     */
    public void setNavBarHidden(String param, String callbackId) {
    }

    public void setNavBarTitle(String param, JSCallback callback) {
        answer(callback, false);
    }

    public void setNavBarLeftItem(String param, JSCallback callback) {
        answer(callback, false);
    }

    public void clearNavBarLeftItem(String param, JSCallback callback) {
        answer(callback, false);
    }

    public void setNavBarRightItem(String param, JSCallback callback) {
        answer(callback, false);
    }

    public void clearNavBarRightItem(String param, JSCallback callback) {
        answer(callback, false);
    }

    public void setNavBarMoreItem(String param, JSCallback callback) {
        answer(callback, false);
    }

    public void clearNavBarMoreItem(String param, JSCallback callback) {
        answer(callback, false);
    }

    private boolean startUrl(String url) {
        Context context = mWXSDKInstance == null ? null : mWXSDKInstance.getContext();
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    private boolean finishPage() {
        Context context = mWXSDKInstance == null ? null : mWXSDKInstance.getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
            return true;
        }
        return false;
    }

    private static void answer(JSCallback callback, boolean done) {
        if (callback != null) {
            callback.invoke(done ? SUCCESS : FAILED);
        }
    }
}
