package com.global.seller.center.foundation.plugin.bridge;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;

import java.util.Locale;

/** Tells the plug-in platform's listeners (such as the message SDK's) that the app's locale changed, by its global event. */
public class QAPInternationalization {
    public static void sendLocaleChangeEvent(Context context, Locale locale) {
        JSONObject info = new JSONObject();
        info.put("locale", locale.toString());
        JSONObject value = new JSONObject();
        value.put("info", info);
        Intent intent = new Intent("com.taobao.qianniu.qap.broadcast.action_global");
        intent.putExtra("com.taobao.qianniu.qap.broadcast.key", "LocaleChange");
        intent.putExtra("com.taobao.qianniu.qap.broadcast.value", value.toJSONString());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
