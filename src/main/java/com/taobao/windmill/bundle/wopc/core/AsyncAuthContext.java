package com.taobao.windmill.bundle.wopc.core;

/** An authorization whose answer comes later, when the user has granted or refused it. */
public abstract class AsyncAuthContext extends BaseAuthContext {
    public AsyncAuthContext(String appKey) {
        super(appKey);
    }
}
