package com.taobao.qianniu.qap.bridge.api;

import com.taobao.qianniu.qap.bridge.ApiPlugin;
import com.taobao.qianniu.qap.bridge.CallbackContext;

/**
 * The platform's host API plug-in: a plug-in page's call of an event (its parameters as JSON) that
 * the host app answers through the callback.
 */
public abstract class QNApi extends ApiPlugin {
    public abstract void caller(String param, CallbackContext callbackContext);
}
