/*
 * Carries the message kit's network calls out as RemoteRequest objects. A request arrives either
 * as an MtopRequest or as an args map read by the keys apiName, apiVersion, requestMode and
 * requestData. Both forms become a session request whose params are the top-level fields of the
 * JSON request body. Async map calls go through doAsyncRequest, which gives the listener a map
 * with code 200 or 2000 and sends tracker events and monitor stats. Async MtopRequest calls reach
 * an IRemoteListener through dispatchResult. The sync calls return the raw JSON object, or wrap an
 * MtopResponse in a Result.
 */
package com.bralelix.android.seller.message.messagebiz.connection;

import android.text.TextUtils;

import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.service.task.task.BusinessResult;
import com.global.seller.center.middleware.log.LogUtil;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.network.JsonObjectConvert;
import com.taobao.message.kit.network.MtopConnectionAdapter;
import com.taobao.message.kit.result.Result;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MsgMonitor;
import com.global.seller.center.middleware.net.NetworkUtils;
import com.taobao.tao.remotebusiness.IRemoteListener;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;
import mtopsdk.mtop.util.MtopConvert;

import network.RemoteRequest;
import tracker.UtTracker;
import callback.ResultCallback;

public class MtopConnectionImpl extends MtopConnectionAdapter {

    /**
     * With a null listener nothing happens. A result that is null, unsuccessful or without data
     * goes to onError; a null result gives code 0 and null data. Otherwise onSuccess gets the
     * converted object when resultClass is set, or null and the raw data when it is not.
     */
    public static void dispatchResult(IRemoteListener listener, Class resultClass, BusinessResult result) {
        if (listener != null) {
            // A successful result with null data is still treated as an error here.
            if (result == null || !result.isSuccessful() || result.getData() == null) {
                listener.onError(result == null ? 0 : result.mResultCode, null, result == null ? null : result.getData());
            } else {
                if (resultClass != null){
                    boolean converted = false;
                    try {
                        // With a result class the data must be a fastjson JSONObject; a cast or
                        // conversion error is caught, logged and passed to onError below.
                        JSONObject block = (JSONObject)result.getData();
                        BaseOutDo outDo = (BaseOutDo)block.toJavaObject(resultClass);
                        converted = true;
                        // The raw data is passed beside the converted object, so the listener can
                        // use either one.
                        listener.onSuccess(result.mResultCode, null, outDo, result.getData());
                    } catch (Throwable throwable) {
                        TBSdkLog.g("msg.MtopConvert","[jsonToOutputDO]invoke JSON.parseObject error ---Class=" + resultClass.getName(), throwable);
                        // The flag is set only after the conversion succeeds. An exception thrown
                        // by the listener's own onSuccess is therefore logged but does not cause a
                        // second callback through onError.
                        if (!converted) {
                            listener.onError(result.mResultCode, null, result.getData());
                        }
                    }
                } else{
                    listener.onSuccess(result.mResultCode, null, null, result.getData());
                }
            }
        }
    }

    @Override
    public void asyncRequest(MtopRequest mtopRequest, final Class resultClass, final IRemoteListener listener) {
        // The MtopRequest is first turned into an args map and built like a map request. Its
        // result is delivered on the executor's callback through dispatchResult.
        RemoteRequest r = buildRequest(mtopRequest);
        r.executeAsync(result -> dispatchResult(listener, resultClass, result));
    }

    /**
     * A public, mutable static field; getLogTag reads it each time, so a new value takes effect at
     * once.
     */
    public static String logTag = "MtopConnectionImpl";

    public static String getLogTag() {
        return logTag;
    }

    /**
     * A key missing from args turns into the string "null" through String.valueOf. isValidValue
     * then skips monitoring for it, while the request is still sent. The listener is always called
     * before any monitor stat is committed.
     */
    public final void doAsyncRequest(Map<String, Object> args, final IResultListener resultListener) {
        final long startTime = MsgKitTimeUtil.getCurrentTimeStamp();
        final String apiName = String.valueOf(args.get("apiName"));
        final String apiVersion = String.valueOf(args.get("apiVersion"));
        // Three cases: success gives 200, failure gives 2000 with a message, and a null result
        // gives 2000 with both codes set to 0.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onBusinessResult(BusinessResult result) {
                if (result != null) {
                    if (result.isSuccessful()) {
                        reportNetworkSuccess(apiName, apiVersion, result);
                        if (resultListener != null) {
                            // On success the data is passed as the raw object, and retCode and
                            // responseCode both hold the same mResultCode.
                            resultListener.onResult(200, new HashMap<String, Object>() {
                                {
                                    put("retCode", result.mResultCode);
                                    put("responseCode", result.mResultCode);
                                    if (result.getData() != null) {
                                        put("responseData", result.getData());
                                    }
                                }
                            });
                        }

                        // Only successful calls record cost, measured from the timestamp taken
                        // before the request was built. For example, start 1000 and end 1350 give
                        // a timeCostNew of 350.0.
                        if (isValidValue(apiName)) {
                            MsgMonitor.commitSuccess("im", "mtop_request_rate", apiName);
                            Map<String, String> dimensionMap = new HashMap<>();
                            dimensionMap.put("apiName", apiName);
                            dimensionMap.put("apiVersion", apiVersion);
                            Map<String, Double> measureMap = new HashMap<>();
                            measureMap.put("timeCostNew",
                                    (double) (MsgKitTimeUtil.getCurrentTimeStamp() - startTime));
                            MsgMonitor.commitStat("im", "mtop_request_cost_new", dimensionMap, measureMap);
                        }
                    } else {
                        reportNetworkError(apiName, apiVersion, result);
                        // On failure the data is sent as its toString text. retMsg falls back to
                        // the exception's message only when the result message is empty and the
                        // data is a GdmBaseException.
                        if (resultListener != null)
                            resultListener.onResult(2000, new HashMap<String, Object>() {
                                {
                                    put("retCode", result.mResultCode);
                                    put("responseCode", result.mResultCode);
                                    if (result.getData() != null) {
                                        put("responseData", result.getData().toString());
                                    }
                                    String errorMessage = result.getResultMsg();
                                    if(TextUtils.isEmpty(errorMessage) && result.getData() != null
                                            && result.getData() instanceof GdmBaseException){
                                        errorMessage= ((GdmBaseException) result.getData()).getMessage();
                                    }
                                    put("retMsg", errorMessage);
                                }
                            });
                        if (isValidValue(apiName)) {
                            String retCode = String.valueOf(result.mResultCode);
                            // a network error code while the device is online is reported separately
                            if (ErrorConstant.isNetworkError(retCode) && NetworkUtils.isNetworkAvailable(Env.getApplication())) {
                                retCode = "NETWORK_AVALIABLE_BUT_MTOP_RETURN_NETWORK_ERROR";
                            }
                            // The replaced code goes only to the monitor; the listener and the
                            // error log still get the original mResultCode.
                            MsgMonitor.commitFail("im", "mtop_request_rate", apiName, retCode, result.getResultMsg());
                        }
                        LogUtil.logError(MtopConnectionImpl.getLogTag(), "api: " + apiName + ", retCode:" + result.mResultCode + ", msg:" + result.getResultMsg());
                    }
                } else {
                    LogUtil.logError(MtopConnectionImpl.getLogTag(), "api: " + apiName + ", retCode: " +
                            "BusinessResult null");
                    if (resultListener != null) {
                        // No tracker event or monitor stat is sent for a null result, only this
                        // log line and callback.
                        resultListener.onResult(2000, new HashMap<String, Object>() {
                            {
                                put("retCode", 0);
                                put("responseCode", 0);
                            }
                        });
                    }
                }
            }
        };
        RemoteRequest<JSONObject> r = buildJsonRequest(args);
        r.executeAsync(callback);
    }

    public final RemoteRequest<JSONObject> buildJsonRequest(Map<String, Object> args) {
        MsgKitTimeUtil.getCurrentTimeStamp();
        final String apiName = String.valueOf(args.get("apiName"));
        final String apiVersion = String.valueOf(args.get("apiVersion"));
        // Only the exact lowercase value "post" selects POST; "POST", a missing key or any other
        // value gives GET.
        String requestMode = "post".equals(args.get("requestMode")) ? "POST":"GET";
        RemoteRequest<JSONObject> remoteRequest = new RemoteRequest<JSONObject>(apiName,apiName, apiVersion,requestMode) {
            @Override
            public boolean needsSession() {
                return true;
            }
        };
        // Each top-level field becomes a string param, and nested objects become their JSON text.
        // For example, {"a":1,"b":{"c":2}} gives a="1" and b="{\"c\":2}". A field with a null
        // value becomes the string "null".
        Object requestData = args.get("requestData");
        if(requestData != null) {
            JSONObject block = JSON.parseObject(String.valueOf(requestData));
            for (String key : block.keySet()) {
                remoteRequest.putParam(key, String.valueOf(block.get(key)));
            }
        }
        return remoteRequest;
    }

    public final RemoteRequest<JSONObject> buildRequest(final MtopRequest mtopRequest) {
        MsgKitTimeUtil.getCurrentTimeStamp();
        Map<String, Object> args = new HashMap<>();
        args.put("apiName", mtopRequest.getApiName());
        args.put("apiVersion", mtopRequest.getVersion());
        // The data is always passed as a string through String.valueOf, so requestData is never
        // null on this path.
        args.put("requestData", String.valueOf(mtopRequest.getData()));
        return buildJsonRequest(args);
    }

    public final RemoteRequest<MtopResponse> buildMtopRequest(MtopRequest mtopRequest){
        String apiName = mtopRequest.getApiName();
        String apiVersion = mtopRequest.getVersion();

        // This request is always a POST that needs a session, and its result is the raw
        // MtopResponse rather than JSON, which is what syncRequest reads.
        RemoteRequest<MtopResponse> remoteRequest = new RemoteRequest<MtopResponse>(apiName,apiName, apiVersion,"POST") {
            @Override
            public boolean needsSession() {
                return true;
            }

            @Override
            public boolean returnsRawResponse() {
                return true;
            }

        };
        if (mtopRequest.isNeedSession()) {
            remoteRequest.needsSession();
        }
        String requestData = mtopRequest.getData();
        if (requestData != null) {
            JSONObject block = JSON.parseObject(requestData);
            for (String key : block.keySet()) {
                remoteRequest.putParam(key, String.valueOf(
                        block.get(key)));
            }
        }
        return remoteRequest;
    }

    /**
     * Any exception while building or sending the event is printed and dropped, so tracking cannot
     * interrupt the result callback. The api value joins name and version, for example "a.b$1.0".
     */
    public void reportNetworkError(String apiName, String apiVersion, BusinessResult result) {
        if (result == null) {
            return;
        }
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("api", apiName + "$" + apiVersion);
            params.put("mtopStatusCode", String.valueOf(result.mResultCode));
            params.put("mtopRetCode", String.valueOf(result.mResultCode));
            params.put("mtopRetErrMsg", result.getResultMsg()
            );
            UtTracker.commitEvent("Page_Extend", "IM_Network_Error", params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportNetworkSuccess(String apiName, String apiVersion, BusinessResult result) {
        if (result == null) {
            return;
        }
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("api", apiName + "$" + apiVersion);
            params.put("mtopStatusCode", String.valueOf(result.mResultCode));
            UtTracker.commitEvent("Page_Extend", "IM_Network_Success", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rejects null, empty and the literal "null", which String.valueOf produces for a missing args
     * key.
     */
    public final boolean isValidValue(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return !TextUtils.equals("null", str);
    }

    @Override
    public void onAsyncRequest(Map<String, Object> args, IResultListener resultListener) {
        doAsyncRequest(args, resultListener);
    }

    @Override
    public Map<String, Object> onSyncRequest(Map<String, Object> args) {
        RemoteRequest<JSONObject> remoteRequest = buildJsonRequest(args);
        try {
            // The JSONObject returned by the executor is itself the result map; a GdmBaseException
            // makes the method return null.
            JSONObject jsondata = remoteRequest.executeSync();
            return jsondata;
        }catch (GdmBaseException e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Result syncRequest(MtopRequest mtopRequest, Class outputClazz, JsonObjectConvert convert, boolean needCache) {
        RemoteRequest<MtopResponse> remoteRequest = buildMtopRequest(mtopRequest);
        try {
            MtopResponse response = remoteRequest.executeSync();
            Result r = null;
            // A missing or unsuccessful response gives code "2000" with the message "result null".
            if (response == null || !response.isApiSuccess()) {
                r = Result.obtain(String.valueOf(2000), "result null", null);
            } else {
                // A converter takes priority over outputClazz, and the full data JSON object goes
                // to it.
                if (convert != null) {
                    r = Result.obtain(convert.convert(response.getDataJsonObject()));
                } else {
                    if (outputClazz != null) {
                        try {
                            BaseOutDo outDo = MtopConvert.jsonToOutputDO(response.getBytedata(), outputClazz);
                            // If the conversion throws, or gives no object or no data, r stays
                            // null and the method returns null rather than an error Result.
                            if (outDo != null && outDo.getData() != null) {
                                r = Result.obtain(outDo.getData());
                            }
                        } catch (Throwable throwable) {
                            TBSdkLog.g("msg.MtopConvert","[jsonToOutputDO]invoke JSON.parseObject error ---Class=" + outputClazz.getName(), throwable);
                        }
                    } else {
                        r = Result.obtain(response.getDataJsonObject());
                    }
                }
            }
            return r;
        }catch (GdmBaseException e){
            e.printStackTrace();
            // Executor failures become a Result with code "JSONException" and the exception's
            // message.
            return Result.obtain("JSONException", e.getMessage(), null);

        }
    }
}
