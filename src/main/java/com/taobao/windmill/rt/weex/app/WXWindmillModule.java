/*
 * A Weex module exposed to page JS that links a page's WMLSDKInstance to Windmill messaging. JS
 * registers a callback with onmessage to receive the messages the instance forwards, and calls
 * postMessage to send data, tagged with its page id, to WMLBridgeManager. The app id and page id
 * come from the instance only when it is a WMLSDKInstance; otherwise they are null.
 */
package com.taobao.windmill.rt.weex.app;

import android.util.Log;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.windmill.bridge.WMLBridgeManager;
import com.taobao.windmill.rt.render.AppRenderer;

import java.util.Map;

public class WXWindmillModule extends WXSDKEngine.DestroyableModule implements AppRenderer.MessageReceiver {

    private JSCallback mOnMessageCallback;

    private String getAppId() {
        if (mWXSDKInstance != null && mWXSDKInstance instanceof WMLSDKInstance) {
            return ((WMLSDKInstance) mWXSDKInstance).getAppId();
        }

        return null;
    }

    private String getClientId() {
        if (mWXSDKInstance != null && mWXSDKInstance instanceof WMLSDKInstance) {
            return ((WMLSDKInstance) mWXSDKInstance).getPageId();
        }

        return null;
    }

    @Override
    public void destroy() {
        // Unregistering is posted to the Weex bridge thread rather than done inline.
        if (mWXSDKInstance != null && mWXSDKInstance instanceof WMLSDKInstance) {
            WXBridgeManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ((WMLSDKInstance) mWXSDKInstance).registerMessageReceiver(null);
                }
            });
        }
    }

    @Override
    public void onMessage(Object message) {
        if (mOnMessageCallback != null) {
            // invokeAndKeepAlive lets the same JS callback fire for every message, not only the
            // first.
            mOnMessageCallback.invokeAndKeepAlive(message);
        }
    }

    @JSMethod
    public void onmessage(JSCallback onMessageCallback) {
        mOnMessageCallback = onMessageCallback;
        // Registering also flushes any messages the instance queued before this call straight into
        // the new callback.
        if (mWXSDKInstance != null && mWXSDKInstance instanceof WMLSDKInstance) {
            ((WMLSDKInstance) mWXSDKInstance).registerMessageReceiver(this);
        }

        String diag = "register onMessage callback [" + getAppId() + "#" + getClientId() + "] ";
    }

    /**
     * origin carries the sender's page id and is written into the caller's own map before
     * forwarding, so data must be non-null and mutable.
     */
    @JSMethod
    public void postMessage(Map<String, Object> data) {
        // add origin
        data.put("origin", getClientId());
        Log.e("WRuntime-native","WXWindmillModule get message");
        WMLBridgeManager.getInstance().onMessage(getAppId(), getClientId(), data);
        String diag = "postMessage [" + getAppId() + "#" + getClientId() + "] " + data;
    }
}
