/*
 * Exposes three network calls to the JS bridge: downloadFile, request and uploadFile. Each checks
 * or reshapes the incoming parameter map and hands the work to NetworkImpl, which completes the
 * JSInvokeContext; argument errors are answered at once with context.failed and a numeric error
 * code. request also tags its outgoing headers with a request id and the app id, and logs each
 * outcome with its elapsed time through WMLAnalyzer.
 */
package com.taobao.windmill.api.basic.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.analyzer.AnalyzerUtils;
import com.taobao.windmill.analyzer.LogStatus;
import com.taobao.windmill.analyzer.WMLAnalyzer;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.rt.file.WMLFileManager;

import java.util.HashMap;
import java.util.Map;

public class NetworkBridge extends JSBridge {

    private static final String TAG = "Windmill:NetworkBridge";

    @JSBridgeMethod
    public void downloadFile(Map<String, Object> params, JSInvokeContext context) {
        String url = (String) params.get("url");
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "url is null");
            Map<String, Object> returnMap = new HashMap<>();
            returnMap.put("error", 12);
            returnMap.put("errorMessage", "url is null");
            context.failed(returnMap);
            return;
        }
        NetworkImpl.downloadFile(context, url);
    }

    @JSBridgeMethod
    public void request(Map<String, Object> params, final JSInvokeContext context) {
        JSONObject object = new JSONObject(params);
        Object dataType = params.get("dataType");
        object.put("type", dataType);
        String logId = AnalyzerUtils.getLogId(context.getContext());
        // The same requestId is sent as a header and passed to every analyzer log call in the
        // callback below.
        final String requestId = WMLAnalyzer.generateRequestId(logId);
        // Start time for the rt value, the elapsed milliseconds logged in each branch of the
        // callback.
        final long now = System.currentTimeMillis();
        JSONObject headers;
        // Caller-supplied headers are reused; otherwise an empty object is attached so the header
        // puts below reach the request.
        if (object.containsKey("headers")) {
            headers = object.getJSONObject("headers");
        } else {
            headers = new JSONObject();
            object.put("headers", headers);
        }
        headers.put("x-miniapp-request-id", requestId);
        // When mEnvInfo is null the app-id header is left out.
        Map info = context.mEnvInfo;
        if (info != null) {
            headers.put("x-miniapp-id-taobao", info.get("appId"));
        }
        final String url = object.getString("url");
        NetworkImpl.fetch(context, object, new NetworkImpl.FetchResultListener() {
            @Override
            public void onFetchResult(Object o) {
                if (o instanceof Map) {
                    Map<String, Object> resultMap = (Map) o;
                    // A status of -1 is the only failure signal and any other integer counts as
                    // success; the numeric status is then replaced by "FAILED" or "SUCCESS" in the
                    // map returned to JS.
                    if (((Integer) resultMap.get("status")).intValue() == -1) {
                        resultMap.put("status", "FAILED");
                        context.failed(resultMap);
                        JSONObject detail = new JSONObject();
                        detail.put("url", url);
                        detail.put("rt", System.currentTimeMillis() - now);
                        WMLAnalyzer.Log.eAndMonitor(logId, requestId, "http", "HTTP_REQUEST", LogStatus.ERROR, "FAILED", "FAILED", detail);
                    } else {
                        resultMap.put("status", "SUCCESS");
                        context.success(resultMap);
                        JSONObject detail = new JSONObject();
                        detail.put("url", url);
                        detail.put("rt", System.currentTimeMillis() - now);
                        WMLAnalyzer.Log.dAndMonitor(logId, requestId, "http", "HTTP_REQUEST", LogStatus.SUCCESS, detail);
                    }
                } else {
                    // A result that is not a Map cannot be read, so a fresh map carrying only
                    // PARSE_RESPONSE_FAILED is returned.
                    Map<String, Object> resultMap = new HashMap<>();
                    resultMap.put("status", "PARSE_RESPONSE_FAILED");
                    context.failed(resultMap);
                    JSONObject detail = new JSONObject();
                    detail.put("url", url);
                    detail.put("rt", System.currentTimeMillis() - now);
                    WMLAnalyzer.Log.eAndMonitor(logId, requestId, "http", "HTTP_REQUEST", LogStatus.ERROR, "PARSE_RESPONSE_FAILED", "PARSE_RESPONSE_FAILED", detail);
                }
            }
        }, context.getRefer());
    }

    @JSBridgeMethod
    public void uploadFile(Map<String, Object> params, JSInvokeContext context) {
        String tempFilePath = (String) params.get("filePath");
        String filePath = WMLFileManager.getInstance().getAbsolutePath(tempFilePath);
        JSONObject header = (JSONObject) params.get("header");
        if (TextUtils.isEmpty(filePath)) {
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("error", 11);
            resultMap.put("errorMessage", "filePath null");
            context.failed(resultMap);
            return;
        }
        // useArup defaults to true when absent, so the plain HTTP upload runs only when the caller
        // passes false.
        if (params.containsKey("useArup") ? (boolean) params.get("useArup") : true) {
            NetworkImpl.uploadFileByArup(context, filePath, header);
        } else {
            Map<String, Object> formData = (Map) params.get("formData");
            String fileName = (String) params.get("fileName");
            String fileType = (String) params.get("fileType");
            String url = (String) params.get("url");
            // The HTTP path needs fileName, fileType and url, and fileName must split on dots into
            // exactly two parts: "photo.jpg" passes, while "photo" or "a.b.jpg" fail with error
            // 12.
            if (TextUtils.isEmpty(fileName) || (fileName.split("\\.").length != 2) || TextUtils.isEmpty(fileType) || TextUtils.isEmpty(url)) {
                Map<String, Object> resultMap = new HashMap<>();
                resultMap.put("error", 12);
                resultMap.put("errorMessage", "arguments error");
                context.failed(resultMap);
                return;
            }
            NetworkImpl.uploadFileByHttp(context, formData, filePath, fileName, fileType, url, header);
        }
    }
}
