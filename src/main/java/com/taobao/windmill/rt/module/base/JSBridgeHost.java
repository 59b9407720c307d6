package com.taobao.windmill.rt.module.base;

/** What runs the bridge calls of a JS context: an app's worker or one of its pages. */
public interface JSBridgeHost {
    Object invokeBridge(String params, String priority);
}
