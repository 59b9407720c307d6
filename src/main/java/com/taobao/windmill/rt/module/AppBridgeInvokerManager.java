package com.taobao.windmill.rt.module;

import com.taobao.windmill.rt.runtime.AppInstance;

/**
 * Runs the bridge calls of an app's worker or one of its pages, and hands the screen's and the
 * page's life to the bridges that it made.
 */
public interface AppBridgeInvokerManager extends AppInstance.ActivityLifecycleProxy {
    Object invokeBridge(String params, String callbackId);

    void onPageHide();

    void onDestroy();
}
