/*
 * Stand-in for the Weex runtime's network module (the maker's engine, not rebuilt): a page's
 * fetch, sent with the runtime's HTTP adapter and answered with the status, ok, and body text.
 */
package com.taobao.weex.http;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.SimpleJSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXStreamModule extends WXModule {

    /**
     * progressCallback is never used here, whereas Weex's module reports the request's state,
     * headers and loaded length through it.
     */
    public void fetch(JSONObject options, JSCallback callback, JSCallback progressCallback) {
        WXRequest request = new WXRequest();
        request.url = options.getString("url");
        request.method = options.getString("method");
        request.body = options.getString("body");
        request.timeoutMs = options.getIntValue("timeout");
        request.instanceId = mWXSDKInstance == null ? null : mWXSDKInstance.getInstanceId();
        JSONObject headers = options.getJSONObject("headers");
        if (headers != null) {
            request.paramMap = new HashMap<>();
            for (String key : headers.keySet()) {
                request.paramMap.put(key, headers.getString(key));
            }
        }
        WXSDKEngine.getIWXHttpAdapter().sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
            }

            @Override
            public void onHttpResponseProgress(int loadedLength) {
            }

            @Override
            public void onHttpUploadProgress(int uploadProgress) {
            }

            @Override
            public void onHttpFinish(WXResponse response) {
                if (callback == null) {
                    return;
                }
                // Only status, ok and data are answered here; Weex's module also gives statusText
                // and headers.
                Map<String, Object> result = new HashMap<>();
                int status = response.statusCode == null ? -1 : Integer.parseInt(response.statusCode);
                result.put("status", status);
                result.put("ok", status >= 200 && status <= 299);
                result.put("data", response.originalData == null ? null
                        : new String(response.originalData, StandardCharsets.UTF_8));
                callback.invoke(result);
            }
        });
    }

    /** fetch, answered to the page's callback id. */
    public void sendHttp(JSONObject options, String callbackId) {
        fetch(options, new SimpleJSCallback(mWXSDKInstance == null ? null : mWXSDKInstance.getInstanceId(), callbackId), null);
    }
}
