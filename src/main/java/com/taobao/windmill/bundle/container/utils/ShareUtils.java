package com.taobao.windmill.bundle.container.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.windmill.bundle.container.core.AppCodeModel;

import java.util.Map;

/** The address that shares a mini app's page: the app's own address with the page and extra values. */
public class ShareUtils {
    public static Uri getSharedUrl(AppCodeModel appCode, String path, Map<String, ?> extras) {
        if (appCode == null || TextUtils.isEmpty(appCode.orgUrl)) {
            return null;
        }
        Uri.Builder builder = Uri.parse(appCode.orgUrl).buildUpon();
        if (!TextUtils.isEmpty(path)) {
            builder.appendQueryParameter("page", path);
        }
        if (extras != null) {
            for (Map.Entry<String, ?> entry : extras.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return builder.build();
    }
}
