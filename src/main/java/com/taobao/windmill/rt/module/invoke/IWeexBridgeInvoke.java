package com.taobao.windmill.rt.module.invoke;

import com.taobao.windmill.rt.module.BridgeInvokeParams;
import com.taobao.windmill.rt.runtime.AppInstance;

/**
 * What a runtime's app instance maker hands out to carry a Weex app's bridge calls (web apps have
 * none): a call run, and the host screen's life and the invoker's end handed on.
 */
public interface IWeexBridgeInvoke extends AppInstance.ActivityLifecycleProxy {
    Object invokeBridge(BridgeInvokeParams params);

    void onDestroy();
}
