/*
 * Exposes prefetch to script in two ways: reading data that was prefetched earlier, and starting a
 * new prefetch. getData builds a lookup key from the URL's host and path, plus an optional
 * "#externalKey" suffix, and asks WMLPrefetch for that key. Completion, error and thrown
 * exceptions all pass their performance data to commitPrefetch, which sends it to the user-track
 * service if one is registered. requestData only starts a prefetch and reports back to the context
 * when it fails.
 */
package com.taobao.windmill.api.basic.prefetch;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weaver.prefetch.GetPrefetchCallback;
import com.taobao.weaver.prefetch.PerformanceData;
import com.taobao.weaver.prefetch.PrefetchDataResponse;
import com.taobao.weaver.prefetch.WMLPrefetch;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.service.IWMLUserTrackService;

import java.util.HashMap;
import java.util.Map;

public class PrefetchBridge extends JSBridge {

    @JSBridgeMethod
    public void getData(Map<String, Object> params, final JSInvokeContext context) {
        // Declared outside the try so the catch block can still report whatever key was built
        // before the failure; it stays "" if the failure happens before getMatchingUrl returns.
        String uniqueKey = "";
        try {
            JSONObject p = new JSONObject(params);
            String externalKey = p.getString("externalKey");
            String url = p.getString("url");
            uniqueKey = getMatchingUrl(url);
            if (!TextUtils.isEmpty(externalKey)) {
                uniqueKey += "#" + externalKey;
            }
            WMLPrefetch.getInstance().getData(uniqueKey, new GetPrefetchCallback() {
                @Override
                public void onComplete(PrefetchDataResponse response) {
                    // The script is answered before the timing is tracked, so tracking work never
                    // delays the reply.
                    context.success(response.data);
                    commitPrefetch(response);
                }

                @Override
                public void onError(PrefetchDataResponse response) {
                    context.failed(response.performanceData.getStatus());
                    commitPrefetch(response);
                }
            });
        } catch (Throwable ignored) {
            // Any Throwable, including one from parsing params or from WMLPrefetch itself, fails
            // the call with EXCEPTION. A response with status EXCEPT is built by hand so that the
            // failure is still recorded in the stat.
            context.failed(Status.EXCEPTION);
            PrefetchDataResponse response = new PrefetchDataResponse();
            response.performanceData = new PerformanceData();
            response.performanceData.setUrl(uniqueKey);
            PerformanceData.PFResult result = PerformanceData.PFResult.EXCEPT;
            response.performanceData.setStatus(result);
            commitPrefetch(response);
        }
    }

    /**
     * Copies url, status code, message and handler into dimensions and requestTime and readTime
     * into measures, then records them as "Windmill"/"PrefetchDataTiming".
     * response.performanceData must be non-null. Nothing is recorded when no IWMLUserTrackService
     * is registered.
     */
    public static void commitPrefetch(PrefetchDataResponse response) {
        JSONObject measures = new JSONObject();
        JSONObject dimensions = new JSONObject();

        dimensions.put("url", response.performanceData.getUrl());
        dimensions.put("status", response.performanceData.getStatus().getCode());
        dimensions.put("message", response.performanceData.getStatus().getMsg());
        dimensions.put("handler", response.performanceData.getHandler());
        measures.put("requestTime", response.performanceData.getRequestTime());
        measures.put("readTime", response.performanceData.getReadTime());
        if (WMLServiceManager.getService(IWMLUserTrackService.class) != null) {
            WMLServiceManager.getService(IWMLUserTrackService.class).trackStat("Windmill", "PrefetchDataTiming", dimensions, measures);
        }
    }

    @JSBridgeMethod
    public void requestData(Map<String, Object> params, JSInvokeContext context) {
        try {
            JSONObject p = new JSONObject(params);
            String url = p.getString("url");
            // A "params" value that is not a Map throws ClassCastException, which the catch
            // reports as FAILED.
            Map data = (Map) params.get("params");
            if (TextUtils.isEmpty(url)) {
                context.failed(Status.FAILED);
                return;
            }
            // A missing "params" entry becomes an empty map, so prefetchData is never passed null.
            if (data == null) {
                data = new HashMap();
            }
            WMLPrefetch.getInstance().prefetchData(url, data);
        } catch (Throwable ignored) {
            context.failed(Status.FAILED);
        }
    }

    /**
     * Produces host + path. The same URL therefore always maps to the same key whatever its scheme
     * or query.
     */
    private String getMatchingUrl(String url) {
        Uri uri = Uri.parse(url);
        return uri.getHost() + uri.getPath();
    }
}
