/*
 * Declares the engine's contract: app contexts are created, set up, run and destroyed by app id,
 * and most calls return an int while reporting through an ExecuteCallback. Messages travel as byte
 * arrays, posted, dispatched with a callback id, or dispatched synchronously.
 */
package com.taobao.windmill.bridge;

import java.util.Map;

/** The JS engine that runs mini apps' workers, one context each, and the messages between them and the app. */
public interface IWMLBridge {
    boolean canRunCurrentApp(String type);

    int createAppContext(String appId, String template, Map<String, Object> extParams, ExecuteCallback callback);

    int destroyAppContext(String appId, ExecuteCallback callback);

    int execJsOnApp(String appId, String clientId, String function, String dataJSONString, ExecuteCallback callback);

    byte[] execJsOnAppWithResult(String appId, String method, Map<String, Object> extParams, ExecuteCallback callback);

    int initAppFramework(String appId, String framework, String originScript, Map<String, Object> extParams, ExecuteCallback callback);

    int injectAppFramework(long runtimeId, String appKey, String file, String extParams, ExecuteCallback callback);

    boolean isBridgeInit();

    void postMessage(String appId, byte[] data);

    void dispatchMessage(String clientId, String appId, byte[] data, String callbackId);

    /**
     * Unlike dispatchMessage, the answer comes back as the return value rather than through a
     * callback id.
     */
    byte[] dispatchMessageSync(String clientId, String appId, byte[] data);
}
