/*
 * Callback results gain a "ret" entry, HY_SUCCESS or HY_FAILED, and are sent as a JSON string,
 * while promise results pass the map unchanged to resolve or reject.
 */
package com.taobao.windmill.rt.web.module.compat;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSON;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.rt.module.Promise;

import java.util.Map;

/**
 * Reports results either through a ZenlaRex callback or through a Promise, depending on the
 * constructor; the other one stays null.
 */
public class WVJSInvokeContext extends JSInvokeContext<IWVWebView> {


    public WVJSInvokeContext(IWVWebView v, WVCallBackContext callbackContext) {
        super(v);
        mCallbackContext = callbackContext;
    }

    private WVCallBackContext mCallbackContext;

    public WVJSInvokeContext(IWVWebView view, Promise promise) {
        super(view);
        this.mPromise = promise;
    }

    private Promise mPromise;

    @Override
    public void callbackFailed(Map<String, Object> content) {
        if (mCallbackContext != null) {
            // The ret entry is written into the caller's map itself, so the content map must be
            // mutable.
            content.put("ret", "HY_FAILED");
            mCallbackContext.error(JSON.toJSONString(content));
        }
        // The two branches are checked independently, so each constructor's path runs on its own,
        // and a context built with a null callback or promise delivers nothing.
        if (mPromise != null) {
            mPromise.reject(content);
        }
    }


    @Override
    public void callbackSuccess(Map<String, Object> content) {
        if (mCallbackContext != null) {
            content.put("ret", "HY_SUCCESS");
            mCallbackContext.success(JSON.toJSONString(content));
        }
        if (mPromise != null) {
            mPromise.resolve(content);
        }
    }


}
