/*
 * Turns the answer of a Weex page's bridge call into a promise: success resolves it with the
 * result map, and failure rejects it with the error map.
 */
package com.taobao.windmill.rt.weex.module;

import com.taobao.weex.WXSDKInstance;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.rt.module.Promise;

import java.util.Map;

/** A bridge call from a Weex page: its result settles the call's promise. */
public class WXJSInvokeContext extends JSInvokeContext<WXSDKInstance> {
    private final Promise mPromise;

    /**
     * The Weex instance goes to JSInvokeContext, and the promise is kept for the two callbacks.
     */
    public WXJSInvokeContext(WXSDKInstance instance, Promise promise) {
        super(instance);
        mPromise = promise;
    }

    @Override
    public void callbackSuccess(Map<String, Object> data) {
        mPromise.resolve(data);
    }

    @Override
    public void callbackFailed(Map<String, Object> data) {
        mPromise.reject(data);
    }
}
