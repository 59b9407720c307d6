/*
 * Stand-in for the mini-app runtime's worker (the maker's, not rebuilt): an app's JS contexts and
 * frameworks, handed on to the JS engine's bridge (WMLBridgeManager), whose engine answers each.
 */
package com.taobao.windmill.rt.worker;

import com.taobao.windmill.bridge.ExecuteCallback;
import com.taobao.windmill.bridge.WMLBridgeManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class WMLAppWorker extends AppWorker {
    private final Set<String> contexts = new HashSet<>();

    public void createContext(String contextId, String js, Map<String, Object> args, ExecuteCallback callback) {
        contexts.add(contextId);
        WMLBridgeManager.getInstance().createContext(contextId, contextId, args, callback);
        WMLBridgeManager.getInstance().injectWindmillWorkerJs(System.currentTimeMillis(), contextId, contextId, js, callback);
    }

    public void initFramework(String contextId, String js, String appId, Map<String, Object> options, ExecuteCallback callback) {
        contexts.add(contextId);
        WMLBridgeManager.getInstance().initAppFramework(contextId, appId, js, options, callback);
    }

    public void terminate() {
        for (String contextId : contexts) {
            WMLBridgeManager.getInstance().destroyAppContext(contextId);
        }
        contexts.clear();
    }
}
