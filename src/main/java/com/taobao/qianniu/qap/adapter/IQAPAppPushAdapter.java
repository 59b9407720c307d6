package com.taobao.qianniu.qap.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;

/**
 * The host's hook for plug-in pages: told when one could not be started (the request and why),
 * and asked which of a plug-in's pages must open on the web container instead of Weex.
 */
public interface IQAPAppPushAdapter {
    void onErrorWhenAppPush(Context context, QAPAppPageIntent intent, String errorType, String errorMessage);

    JSONArray getDowngradeInfo(QAPApp app);
}
