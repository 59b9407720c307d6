package com.taobao.windmill.rt.module.base;

import com.taobao.windmill.module.base.JSBridge;

/**
 * Makes the bridge of a registered module and finds the invoker of each of its page-callable methods.
 */
public interface JSBridgeFactory<T extends JSBridge> {

    T createInstance() throws IllegalAccessException, InstantiationException;

    String[] getJsMethods();

    JSMethodInvoker getMethodInvoker(String methodName);
}
