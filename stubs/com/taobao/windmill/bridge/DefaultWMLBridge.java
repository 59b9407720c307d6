/*
 * Stand-in for the mini-app runtime's own JS engine (the maker's native engine, not rebuilt): no
 * engine runs here, so it is never ready, and each task is answered as not run.
 */
package com.taobao.windmill.bridge;

import java.util.Map;

/**
 * Answers as if no JS engine exists. Each task calls its callback, when one is given, with
 * afterExecute(false) and returns 0, messages are dropped, synchronous calls give null, and both
 * readiness checks say false.
 */
public class DefaultWMLBridge implements IWMLBridge {
    public DefaultWMLBridge(boolean weexSDKInit) {
    }

    @Override
    public boolean canRunCurrentApp(String type) {
        return false;
    }

    @Override
    public int createAppContext(String appId, String template, Map<String, Object> extParams, ExecuteCallback callback) {
        return notRun(callback);
    }

    @Override
    public int destroyAppContext(String appId, ExecuteCallback callback) {
        return notRun(callback);
    }

    @Override
    public int execJsOnApp(String appId, String clientId, String function, String dataJSONString, ExecuteCallback callback) {
        return notRun(callback);
    }

    @Override
    public byte[] execJsOnAppWithResult(String appId, String method, Map<String, Object> extParams, ExecuteCallback callback) {
        notRun(callback);
        return null;
    }

    @Override
    public int initAppFramework(String appId, String framework, String originScript, Map<String, Object> extParams, ExecuteCallback callback) {
        return notRun(callback);
    }

    @Override
    public int injectAppFramework(long runtimeId, String appKey, String file, String extParams, ExecuteCallback callback) {
        return notRun(callback);
    }

    @Override
    public boolean isBridgeInit() {
        return false;
    }

    @Override
    public void postMessage(String appId, byte[] data) {
    }

    @Override
    public void dispatchMessage(String clientId, String appId, byte[] data, String callbackId) {
    }

    @Override
    public byte[] dispatchMessageSync(String clientId, String appId, byte[] data) {
        return null;
    }

    private static int notRun(ExecuteCallback callback) {
        if (callback != null) {
            callback.afterExecute(false);
        }
        return 0;
    }
}
