/*
 * Declares what a crash reporter offers: setup with a Context and configuration, user and
 * custom-field metadata, a crash listener and handler, enabling, record access and upload.
 */
package com.alibaba.motu.crashreporter;

import android.content.Context;

import com.ut.mini.crashhandler.UTCrashHandlerWapper;

import java.util.List;

/**
 * CrashReporter
 */
public interface CrashReporter {

    void init(Context context);

    /**
     * 获取当前的sessionId
     *
     * @return sessionId
     */
    String getSessionId();

    /**
     * The entry type is CrashEntry, whose instances are always unlocked.
     */
    void addEntry(CrashEntry entry);

    void setUserId(String userId);

    void setCrashListener(IUTCrashCaughtListener listener);

    void enable();

    List getRecords();

    void setCrashHandler(UTCrashHandlerWapper crashHandler);

    /**
     * 设置各种初始信息
     */
    void configure(Context context, String cdnUrl, String secret, String appId, String appVersion, a_2 config);

    void setCustomField(String key, String value);

    void upload();

    void setAppVersion(String appVersion);
}
