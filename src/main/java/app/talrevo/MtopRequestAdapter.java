/*
 * Turns message-kit network calls into ApiRequest scenes run as RxJava Singles; a call can arrive
 * as an MtopRequest, a plain map or a Request. The two static builders turn map and MtopRequest
 * input into a Request, defaulting the version to 1.0 and copying only non-empty parameters.
 * buildCall then picks TypeBelveRel or TypeOriginalBelveRel, attaches headers and params, and
 * wraps the scene in a CallableSingle when blocking is allowed or a BusinessResultSingle
 * otherwise. Asynchronous entry points subscribe an MtopResponseListener, which is also the
 * returned Cancelable. Synchronous ones subscribe a SyncResultListener and read its stored Result
 * right after subscribing. The entry points that build from an MtopRequest or a map catch build
 * failures and turn them into their own error shape.
 */
package app.talrevo;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.seller.common.rxjava.ApiLocalException;
import com.taobao.message.kit.network.Cancelable;
import com.taobao.message.kit.network.IResponseListener;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.network.JsonObjectConvert;
import com.taobao.message.kit.network.MtopConnectionAdapter;
import com.taobao.message.kit.network.Request;
import com.taobao.message.kit.result.Result;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.tao.remotebusiness.IRemoteListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.MtopRequest;

import app.api.request.ApiRequest;
import app.net.request.ExtraParams;
import app.error.CallableSingle;
import app.error.BusinessResultSingle;
import app.velvarex.FloorAdapter;
import io.reactivex.Single;

/**
 * Maps message-kit request calls onto ApiRequest scenes run as Single. Blocking paths read
 * their outcome from SyncResultListener.
 */
public class MtopRequestAdapter extends MtopConnectionAdapter
        implements RequestSender {

    /**
     * Converts an MtopRequest into a POST Request. Any failure here, including the null and
     * empty-name checks, is caught below and rethrown as a new ApiLocalException built from the
     * original message and the exception itself, so callers see one exception type.
     */
    public static Request buildRequestFromMtop(MtopRequest mtopRequest)
            throws ApiLocalException {
        try {
            if (mtopRequest == null) {
                throw new ApiLocalException("mtopRequest is null");
            }
            String api = mtopRequest.getApiName();
            if (TextUtils.isEmpty(api)) {
                throw new ApiLocalException("apiName is empty");
            }
            String version = mtopRequest.getVersion();
            // A missing or empty version falls back to 1.0 instead of failing.
            if (TextUtils.isEmpty(version)) {
                version = "1.0";
            }
            // 1 = POST
            Request request = new Request(
                    api, version, 1);
            // The payload is parsed as a JSON object and each top-level entry becomes one string
            // parameter; nested values are handed to asString whole, not flattened.
            String requestData = mtopRequest.getData();
            if (!TextUtils.isEmpty(requestData)) {
                JSONObject jsonObject = JSON.parseObject(requestData);
                if (jsonObject != null) {
                    for (Map.Entry<String, Object> item : jsonObject.entrySet()) {
                        String key = FloorAdapter.asString(item.getKey());
                        String value = FloorAdapter.asString(item.getValue());
                        // Entries whose key or value is null or empty after conversion are
                        // dropped, so no parameter is ever added blank.
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            request.addParam(key, value);
                        }
                    }
                }
            }
            return request;
        } catch (Exception e) {
            throw new ApiLocalException("", e.getMessage(), e);
        }
    }

    /**
     * Builds a Request from a map with apiName, apiVersion, requestMode and requestData keys;
     * failures are wrapped the same way as in buildRequestFromMtop.
     */
    public static Request buildRequestFromMap(Map<String, Object> map)
            throws ApiLocalException {
        try {
            if (map == null || map.isEmpty()) {
                throw new ApiLocalException("requestData is empty");
            }
            String api = FloorAdapter.asString(map.get("apiName"));
            if (TextUtils.isEmpty(api)) {
                throw new ApiLocalException("apiName is empty");
            }
            String version = FloorAdapter.asString(map.get("apiVersion"));
            if (TextUtils.isEmpty(version)) {
                version = "1.0";
            }
            // 1 = POST, 0 = GET
            int method = "post".equals(map.get("requestMode"))
                    ? 1 : 0;
            // The requestMode match is case sensitive: "post" gives 1, while "POST", null or any
            // other value gives 0.
            Request request = new Request(api, version, method);
            // requestData may be a Map, which is used directly, or any other value, whose string
            // form is parsed as a JSON object; text that does not parse throws and ends up in the
            // catch below. A null value just means no parameters.
            Object dataStruct = map.get("requestData");
            Map dataStructMap = null;
            if (dataStruct instanceof Map) {
                dataStructMap = (Map) dataStruct;
            } else if (dataStruct != null) {
                dataStructMap = JSON.parseObject(FloorAdapter.asString(dataStruct));
            }
            if (dataStructMap != null) {
                Set<Map.Entry> entries = dataStructMap.entrySet();
                // Same filter as the MtopRequest path: entries with blank keys or values are
                // skipped.
                for (Map.Entry entry : entries) {
                    String key = FloorAdapter.asString(entry.getKey());
                    String value = FloorAdapter.asString(entry.getValue());
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        request.addParam(key, value);
                    }
                }
            }
            return request;
        } catch (Exception e) {
            throw new ApiLocalException("", e.getMessage(), e);
        }
    }

    /**
     * Non-blocking typed call that yields the payload rather than the original response.
     */
    @NonNull
    @Override
    public <T> Single<T> execute3(
            @NonNull Request request, @NonNull Type type) {
        return buildCallForType(request, type, false);
    }

    /**
     * Callback path for IRemoteListener: PairJsonConverter turns the response into a Pair of raw
     * JSON and a clazz instance, and RemoteResponseListener hands that pair to the listener. The
     * Cancelable from onAsyncRequest is not kept, so this call cannot be cancelled.
     */
    @Override
    @Deprecated
    public void asyncRequest(MtopRequest request, Class<?> clazz, IRemoteListener listener) {
        try {
            onAsyncRequest(buildRequestFromMtop(request), null, new PairJsonConverter(clazz),
                    new RemoteResponseListener(listener));
        } catch (Exception e) {
            // Build errors are reported to the listener with code 1 and the exception as its last
            // argument.
            listener.onError(1, null, e);
        }
    }

    /**
     * @param type:           决定输出为Object
     * @param convert:        优先于type
     * @param callable:       是否允许阻塞
     * @param originalResult: 是否需要原始响应,结果为null也需要
     */
    @NonNull
    public <T> Single<T> buildCall(@NonNull Request request,
                                         @Nullable Type type,
                                         @Nullable JsonObjectConvert<T> convert,
                                         boolean callable,
                                         boolean originalResult) {
        ApiRequest belveRel;
        String api = request.api;
        String version = request.version;
        // Headers are converted to ExtraParams only when present and non-empty; otherwise the
        // scene gets null.
        ExtraParams headers = request.headers != null && !request.headers.isEmpty()
                ? ExtraParams.fromMap(request.headers) : null;
        // Any method value other than 1 maps to GET, so the 0 from buildRequestFromMap and
        // unexpected values behave alike.
        String method = request.method == 1 ? "POST" : "GET";
        // originalResult picks TypeOriginalBelveRel. In both branches convert wins over type, and
        // with neither the payload is typed as Object.
        if (originalResult) {
            if (convert != null) {
                belveRel = new TypeOriginalBelveRel<>(convert, api, version,
                        headers, method);
            } else if (type != null) {
                belveRel = new TypeOriginalBelveRel<>(type, api, version,
                        headers, method);
            } else {
                belveRel = new TypeOriginalBelveRel<>(Object.class, api, version,
                        headers, method);
            }
        } else {
            if (convert != null) {
                belveRel = new TypeBelveRel<>(convert, api, version,
                        headers, method);
            } else if (type != null) {
                belveRel = new TypeBelveRel<>(type, api, version,
                        headers, method);
            } else {
                belveRel = new TypeBelveRel<>(Object.class, api, version,
                        headers, method);
            }
        }
        // Params are copied only when non-empty, so putParams is never called with a null map.
        if (request.params != null && !request.params.isEmpty()) {
            belveRel.putParams(request.params);
        }
        // callable selects CallableSingle, which the blocking paths here use, or
        // BusinessResultSingle, which the asynchronous ones use. Single.create is cold, so nothing
        // runs until subscription.
        return Single.create(callable ? new CallableSingle<T>(belveRel) :
                new BusinessResultSingle<T>(belveRel));
    }

    /**
     * Typed shortcut with no converter and without the original response.
     */
    @NonNull
    public <T> Single<T> buildCallForType(@NonNull Request request, @NonNull Type type, boolean callable) {
        return buildCall(request, type, null, callable, false);
    }

    /**
     * Map-based async entry: the response is typed as JSONObject, and a ResponseListenerAdapter
     * wrapping the IResultListener receives the Result.
     */
    @Override
    public void onAsyncRequest(Map<String, Object> requestData,
                               @NonNull IResultListener listener) {
        try {
            onAsyncRequest(buildRequestFromMap(requestData), JSONObject.class, null,
                    new ResponseListenerAdapter(listener));
        } catch (Exception e) {
            e.printStackTrace();
            // Build failures are reported at once as code 2000, with retCode and responseCode 0
            // and the exception message as retMsg. The map from onSyncRequest differs: it uses 1
            // and also carries responseData.
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("retCode", 0);
            resultMap.put("responseCode", 0);
            resultMap.put("retMsg", e.getMessage());
            listener.onResult(2000, resultMap);
        }
    }

    /**
     * Blocking map-based request: runs the callable Single, reads the SyncResultListener's Result
     * and returns the second element of the pair toResultPair builds from it.
     */
    @Deprecated
    @Override
    public Map<String, Object> onSyncRequest(Map<String, Object> requestData) {
        try {
            Request request = buildRequestFromMap(requestData);
            // startTime is taken after the map is parsed, so parsing time is not part of the
            // recorded cost.
            long startTime = TimeStamp.getCurrentTimeStamp();
            // getResult is read as soon as subscribeWith returns; it is null if no callback has
            // fired by then.
            return ResponseListenerAdapter.toResultPair(
                    this.buildCall(request, JSONObject.class, null, true, false)
                            .subscribeWith(new SyncResultListener<JSONObject>(request.api,
                                    request.version, startTime)).getResult()).second;
        } catch (Exception e) {
            // Any failure, whether from building the request or from reading the result, becomes a
            // map with retCode and responseCode 1, the exception text as responseData and its
            // message as retMsg.
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("retCode", 1);
            resultMap.put("responseCode", 1);
            resultMap.put("responseData", e.toString());
            resultMap.put("retMsg", e.getMessage());
            return resultMap;
        }
    }

    /**
     * @param convert: 优先于outDoName
     */
    @Override
    public <T> Result<T> syncRequest(MtopRequest mtopRequest,
                                     Class<?> outDoName, JsonObjectConvert<T> convert,
                                     boolean originalResult) {
        // Blocking MtopRequest path; it always asks for the original response and allows blocking.
        try {
            Request request = buildRequestFromMtop(mtopRequest);
            long startTime = TimeStamp.getCurrentTimeStamp();
            // With neither outDoName nor convert the payload is typed as JSONObject, so
            // syncRequest(req, null, null, false) builds a TypeOriginalBelveRel for JSONObject.
            // When convert is set, buildCall uses it and outDoName has no effect.
            return buildCall(request, outDoName == null && convert == null ?
                    JSONObject.class : outDoName, convert, true, true)
                    .subscribeWith(new SyncResultListener<T>(request.api, request.version, startTime)).getResult();
        } catch (Exception e) {
            // Build or call failures come back as an error Result instead of being thrown.
            return Result.error(e);
        }
    }

    @Nullable
    @Override
    public <T> Cancelable onAsyncRequest(@NonNull Request request,
                                         @Nullable Type type, @Nullable JsonObjectConvert<T> convert,
                                         @NonNull IResponseListener<T> listener) {
        // Timing starts before buildCall, so the reported cost includes building the scene.
        final long startTime = TimeStamp.getCurrentTimeStamp();
        // The MtopResponseListener doubles as the returned Cancelable; cancelling it disposes the
        // subscription.
        return buildCall(request, type, convert, false, false)
                .subscribeWith(new MtopResponseListener<T>(listener,
                        request.api, request.version, startTime));
    }

    @NonNull
    @Override
    public <T> Result<T> onSyncRequest(@NonNull Request request, @Nullable Type type,
                                       @Nullable JsonObjectConvert<T> convert) {
        long startTime = TimeStamp.getCurrentTimeStamp();
        // Blocking Request path without the original response; as in the map variant, the Result
        // is null if nothing has been delivered when subscribeWith returns.
        return buildCall(request, type, convert, true, false)
                .subscribeWith(new SyncResultListener<T>(request.api, request.version,
                        startTime)).getResult();
    }
}
