/*
 * Stand-in for the mini-app runtime's app code (the maker's, not rebuilt): the code that opens an
 * app, "appId||status||name|logo" (status 0 online, 1 preview, 2 checking), how it was opened
 * (url, start path, query, run mode, loading) and its package key, version and frame.
 */
package com.taobao.windmill.bundle.container.core;

import android.text.TextUtils;

import com.taobao.windmill.bundle.container.frame.FrameType;

import java.io.Serializable;

public class AppCodeModel implements Serializable {
    public String orgUrl;
    public String appCode;
    public String query;
    public String startPath;
    public RunMode runMode;
    public int loadingType;
    private String appId;
    private Status status = Status.ONLINE;
    private String appName;
    private String appLogo;
    private String version;
    private String zCacheKey;
    private FrameType.Type frameTempType = FrameType.Type.Default;

    public enum Status {
        ONLINE, PREVIEW, CHECKING
    }

    public AppCodeModel() {
    }

    public AppCodeModel(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        String[] parts = code.split("\\|\\|", 3);
        appId = parts[0];
        if (parts.length > 1) {
            try {
                status = Status.values()[Integer.parseInt(parts[1].trim())];
            } catch (RuntimeException e) {
                status = Status.ONLINE;
            }
        }
        if (parts.length > 2) {
            String[] info = parts[2].split("\\|", 2);
            appName = info[0];
            appLogo = info.length > 1 ? info[1] : null;
        }
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(appId);
    }

    public String getAppId() {
        return appId;
    }

    public Status getStatus() {
        return status;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getVersion() {
        return version;
    }

    public String getZCacheKey() {
        return zCacheKey;
    }

    public void setZCacheKey(String zCacheKey) {
        this.zCacheKey = zCacheKey;
    }

    public FrameType.Type getFrameTempType() {
        return frameTempType;
    }

    public void setFrameTempType(String type) {
        frameTempType = FrameType.str2Type(type);
    }
}
