package com.taobao.windmill.bundle.wopc.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.windmill.bundle.wopc.core.AccessTokenCache;

/** The open platform's answers about a mini app's access token. */
public class WopcUtils {
    /** A gateway answer that the token expired drops the app's token, so that it is asked again. */
    public static void tokenExpired(Context context, String openAppKey, String retCode, String api) {
        if (!TextUtils.isEmpty(openAppKey) && retCode != null && retCode.contains("ACCESSTOKENEXPIRED")) {
            AccessTokenCache.remove(openAppKey);
        }
    }
}
