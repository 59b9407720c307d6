package com.taobao.windmill.bundle.wopc.core;

import android.content.Context;

import com.taobao.windmill.bundle.wopc.common.ApiType;

/** A call of a mini app that the open platform authorizes: the app's key, its page and the answer. */
public abstract class BaseAuthContext {
    private final String appKey;
    public ApiType apiType;

    public BaseAuthContext(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public abstract Context getContext();

    public abstract String getApi();

    public abstract void callSuccess(BaseAuthContext context);

    public abstract void callFailure(String errorCode, String errorMsg);
}
