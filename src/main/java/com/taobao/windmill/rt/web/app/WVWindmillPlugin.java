/*
 * Web-side message channel exposed to pages as a plugin. The postMessage action parses the page's
 * JSON, stamps it with the page's client id as origin and hands it to the bridge manager. The
 * onMessage action stores the callback and registers this plugin as the message receiver on the
 * WMLWebView, after which onMessage(Object) pushes each incoming message back through that
 * kept-alive callback. App and client ids come from the WMLWebView and are null for any other web
 * view.
 */
package com.taobao.windmill.rt.web.app;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.analyzer.LogStatus;
import com.taobao.windmill.analyzer.WMLAnalyzer;
import com.taobao.windmill.bridge.WMLBridgeManager;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.web.render.WMLWebView;

public class WVWindmillPlugin extends WVApiPlugin implements AppRenderer.MessageReceiver {

    /**
     * Only the latest onMessage registration is kept, and an earlier callback is replaced.
     */
    private WVCallBackContext mOnMessageCallback;

    /**
     * 每个web最多打印20条通信信息
     */
    private int postMessageCount = 0;


    private String getAppId() {
        IWVWebView webView = mWebView instanceof IWVWebView ? (IWVWebView) mWebView : null;
        if (webView != null && webView instanceof WMLWebView) {
            return ((WMLWebView) webView).getAppId();
        } else {
            return null;
        }
    }

    private String getClientId() {
        IWVWebView webView = mWebView instanceof IWVWebView ? (IWVWebView) mWebView : null;
        if (webView != null && webView instanceof WMLWebView) {
            return ((WMLWebView) webView).getClientId();
        } else {
            return null;
        }
    }

    private void postMessage(String msg, WVCallBackContext callback) {
        //增加origin
        JSONObject jsonObject = JSON.parseObject(msg);
        jsonObject.put("origin", getClientId());
        // Messages from a view with no app id are dropped after parsing, without being logged or
        // counted.
        if (getAppId() == null) {
            return;
        }
        WMLBridgeManager.getInstance().onMessage(getAppId(), getClientId(), jsonObject);

        if (postMessageCount < 20) {
            WMLAnalyzer.Log.d(getAppId(), "channel", "R_W",
                    LogStatus.NORMAL, getClientId() + "##" + msg);
            postMessageCount++;
        }//设置上限，防止无上限的打印
    }

    private void registerOnMessageCallback(String msg, WVCallBackContext callback) {
        mOnMessageCallback = callback;

        IWVWebView webView = mWebView instanceof IWVWebView ? (IWVWebView) mWebView : null;
        if (webView != null && webView instanceof WMLWebView) {
            ((WMLWebView) webView).registerMessageReceiver(this);
        }
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("postMessage".equals(action)) {
            postMessage(params, callback);
        } else if ("onMessage".equals(action)) {
            registerOnMessageCallback(params, callback);
            WMLAnalyzer.Log.d(getAppId(), "channel", "RENDER_CHANNEL_INIT",
                    LogStatus.NORMAL, null);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onMessage(Object message) {
        // Messages that arrive before the page registers through the onMessage action are dropped.
        if (mOnMessageCallback != null) {
            String postMessage = message.toString();
            Log.e("Token", mOnMessageCallback.getToken());
            // Keep-alive lets the same callback deliver every later message instead of only one.
            mOnMessageCallback.successAndKeepAlive(postMessage);

            // Truncation only shortens the log entry, since the page already got the full text;
            // for example, a 250-character message is logged as its first 100 characters.
            if (postMessage.length() > 100) {
                postMessage = postMessage.substring(0, 100);
            }

            WMLAnalyzer.Log.d(getAppId(), "channel", "W_R",
                    LogStatus.NORMAL, getClientId() + "##" + postMessage);
        }
    }


}
