package com.taobao.windmill.bridge;

/** Where the JS engine's calls of native bridges and posted messages arrive. */
public interface JsCallNativeBridge {
    Object dispatchMessage(String source, String target, String params, String callback);

    void postMessage(String target, String data);
}
