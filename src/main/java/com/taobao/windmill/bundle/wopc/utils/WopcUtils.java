package com.taobao.windmill.bundle.wopc.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.container.utils.SPUtils;
import com.taobao.windmill.bundle.wopc.WopcWMLEngine;
import com.taobao.windmill.bundle.wopc.core.AccessTokenCache;
import com.taobao.windmill.bundle.wopc.core.LicenseListCache;
import com.taobao.windmill.bundle.wopc.model.Scope;

/** The open platform's answers about a mini app's access token. */
public class WopcUtils {
    /** A gateway answer that the token expired drops the app's token, so that it is asked again. */
    public static void tokenExpired(Context context, String openAppKey, String retCode, String api) {
        if (!TextUtils.isEmpty(openAppKey) && retCode != null && retCode.contains("ACCESSTOKENEXPIRED")) {
            AccessTokenCache.remove(openAppKey);
        }
    }

    /**
     * Whether the user has granted or refused a scope of the app's licence list already fetched,
     * which the authorize settings page lists.
     */
    public static boolean hasAuth(Context context, AppInfoModel.InfoModel appInfo) {
        if (appInfo == null || !appInfo.licenseEnable || !LicenseListCache.containsLicenseList(appInfo.appKey)) {
            return false;
        }
        for (Scope scope : LicenseListCache.get(appInfo.appKey).getScopes()) {
            String key = WopcWMLEngine.getAuthCacheKey(scope.scopeName, appInfo.appKey, scope.isLocal());
            if (!TextUtils.isEmpty(SPUtils.readString(context, key, ""))) {
                return true;
            }
        }
        return false;
    }
}
