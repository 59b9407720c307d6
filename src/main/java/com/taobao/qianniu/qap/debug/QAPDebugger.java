/*
 * Process-wide singleton holding debug state: sets of space and app keys marked debuggable as apps
 * or as packages, the debug server host and port, the dev server URL, and a static log level
 * mirrored into Weex. Processors write the server info and keys, and checks read them back by
 * building the same key. The static helpers reloadSDK and setLogLevel act on WXEnvironment
 * directly, not on the instance.
 */
package com.taobao.qianniu.qap.debug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.utils.LogLevel;

import java.util.HashSet;
import java.util.Set;

public final class QAPDebugger {
    private final Object sLock = new Object();
    @SuppressLint("StaticFieldLeak")
    private static QAPDebugger sQAPDebugger = new QAPDebugger();
    /**
     * Defaults to Log.ERROR until setLogLevel is called; only the int is kept here.
     */
    private static int sLogLevel = Log.ERROR;
    @Nullable
    private Set<String> mDebuggableApps = new HashSet<String>();
    @Nullable
    private Set<String> mDebuggablePackages = new HashSet<String>();
    private String devServerHost = null;
    private String devServerPort = null;
    private String devServerUrl = null;

    private QAPDebugger() {

    }

    /**
     * Joins the two ids with an underscore, e.g. space "s1" and app "123" give "s1_123"; both sets
     * store keys in this form.
     */
    private String getDebuggableCacheKey(String spaceId, String sellerId) {
        return spaceId + "_" + sellerId;
    }

    public static QAPDebugger getInstance() {
        return sQAPDebugger;
    }

    public static int getLogLevel() {
        return sLogLevel;
    }

    /**
     * 重载SDK
     *
     * @param context
     * @param weexDevToolPath
     */
    public static void reloadSDK(Context context, String weexDevToolPath) {
        // A proxy URL that is already set wins; the given path is used only when none is set,
        // while the connectable flag and the reload always happen.
        if (TextUtils.isEmpty(WXEnvironment.sRemoteDebugProxyUrl)) {
            WXEnvironment.sRemoteDebugProxyUrl = weexDevToolPath;
        }
        WXEnvironment.sDebugServerConnectable = true;
        WXSDKEngine.reload();
    }

    public static void setLogLevel(int logLevel) {
        sLogLevel = logLevel;
        // Android level constants map one to one onto Weex levels; any value above ERROR, such as
        // Log.ASSERT, turns logging off, and any value below VERBOSE enables all.
        if (logLevel == Log.VERBOSE) {
            WXEnvironment.sLogLevel = LogLevel.VERBOSE;
        } else if (logLevel == Log.DEBUG) {
            WXEnvironment.sLogLevel = LogLevel.DEBUG;
        } else if (logLevel == Log.INFO) {
            WXEnvironment.sLogLevel = LogLevel.INFO;
        } else if (logLevel == Log.WARN) {
            WXEnvironment.sLogLevel = LogLevel.WARN;
        } else if (logLevel == Log.ERROR) {
            WXEnvironment.sLogLevel = LogLevel.ERROR;
        } else if (logLevel > Log.ERROR) {
            WXEnvironment.sLogLevel = LogLevel.OFF;
        } else {
            WXEnvironment.sLogLevel = LogLevel.ALL;
        }
    }

    public void addDebuggableApp(String spaceId, String sellerId) {
        if (!checkAppIsDebuggable(spaceId, sellerId)) {
            mDebuggableApps.add(getDebuggableCacheKey(spaceId, sellerId));
        }
    }

    public void addDebuggablePackage(String spaceId, String sellerId) {
        if (!checkPackageIsDebuggable(spaceId, sellerId)) {
            mDebuggablePackages.add(getDebuggableCacheKey(spaceId, sellerId));
        }
    }

    public boolean checkAppIsDebuggable(String spaceId, String sellerId) {
        return mDebuggableApps.contains(getDebuggableCacheKey(spaceId, sellerId));
    }

    public boolean checkPackageIsDebuggable(String spaceId, String sellerId) {
        // Recreates an empty package set if the field is null before the lookup.
        if (mDebuggablePackages == null) {
            synchronized (sLock) {
                mDebuggablePackages = new HashSet<>();
            }
        }
        return mDebuggablePackages.contains(getDebuggableCacheKey(spaceId, sellerId));
    }

    @Nullable
    public String getDebugServerHost() {
        return devServerHost;
    }

    @Nullable
    public String getDebugServerPort() {
        return devServerPort;
    }

    @Nullable
    public String getDevServerURL() {
        return devServerUrl;
    }

    public void removeDebuggableApp(String spaceId, String sellerId) {
        if (checkAppIsDebuggable(spaceId, sellerId)) {
            mDebuggableApps.remove(getDebuggableCacheKey(spaceId, sellerId));
        }
    }

    public void removeDebuggablePackage(String spaceId, String sellerId) {
        if (checkPackageIsDebuggable(spaceId, sellerId)) {
            mDebuggablePackages.remove(getDebuggableCacheKey(spaceId, sellerId));
        }
    }

    public void setDebugServerInfo(@Nullable String devServerHost, @Nullable String devServerPort) {
        // An empty host clears both host and port to empty strings, whatever port was given; with
        // a host, an empty port is stored as an empty string rather than null.
        if(TextUtils.isEmpty(devServerHost)){
            this.devServerHost = "";
            this.devServerPort = "";
        }else{
            this.devServerHost = devServerHost;
            if(TextUtils.isEmpty(devServerPort)){
                this.devServerPort = "";
            }else{
                this.devServerPort = devServerPort;
            }
        }
    }

    public void setDevServerURL(@Nullable String devServerUrl) {
        // Null or empty input is kept as an empty string, so after the first call the getter
        // returns empty rather than null.
        if(TextUtils.isEmpty(devServerUrl)){
            this.devServerUrl = "";
        }else{
            this.devServerUrl = devServerUrl;
        }
    }
}
