package com.alibaba.aliexpress.gundam.ocean.netscene;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.alibaba.aliexpress.gundam.ocean.GdmHttpItemCache;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmOceanServerHeaderException;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmRequestException;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmServerStatusException;
import com.alibaba.aliexpress.gundam.ocean.mtop.MtopHeaderBuilder;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.service.task.task.BusinessResult;
import com.bralelix.service.task.task.TaskStats;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.net.request.EngineResponse;
import app.net.request.ExtraParams;
import app.net.request.NetStatisticData;
import app.task2.ResultCallback;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;
import network.GlobalContext;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Headers;
import scene.RequestParams2;
import scene.SceneRequest;
import scenes.FragmentLookup;

/**
 * One request to the gateway: an API name and version, its method, and its parameters. The
 * request goes out through the gateway client, and the answer's data is read into the scene's
 * result type T (or into the type that getResponseType, getResponseClass or getResultType give).
 * executeSync sends and reads; execute reads the answer that came last.
 */
public abstract class GdmOceanNetScene<T> extends FragmentLookup<T> {

    /** How a scene's answer may come from a cache. */
    public enum GdmOceanBelveRelCachePolicyTypeEnum {
        NONE,
        SERVER_SETTING
    }

    /** The request's parameters, in the order they were put. */
    public static class Params {
        private final Map<String, String> values = new LinkedHashMap<>();

        public void put(String key, String value) {
            if (key != null) {
                values.put(key, value);
            }
        }

        public String get(String key) {
            return values.get(key);
        }

        public void remove(String key) {
            values.remove(key);
        }

        public Map<String, String> toMap() {
            return new LinkedHashMap<>(values);
        }

        /** The parameters that the gateway request carries. */
        public Map<String, String> getMtopBuilder() {
            Map<String, String> out = new HashMap<>();
            for (Map.Entry<String, String> entry : values.entrySet()) {
                if (entry.getValue() != null) {
                    out.put(entry.getKey(), entry.getValue());
                }
            }
            return out;
        }
    }

    public static class Origin {
        public String source = "";
    }

    public static class Meta {
        public final Origin origin = new Origin();
    }

    public static class RequestContext {
        public final Params params;
        /** The parameters that the request's url carries: the request's own. */
        public final Params queryParams;
        public final Meta meta = new Meta();
        public RequestRecord request;

        RequestContext(Params params) {
            this.params = params;
            this.queryParams = params;
        }
    }

    public static class RequestRecord {
        public final Params req;
        public final NetStatisticData netStatistics = new NetStatisticData();

        RequestRecord(Params req) {
            this.req = req;
        }
    }

    /** The answer that came last: the head and body, and the gateway's answer it was read from. */
    public static class InnerResult {
        public Object payload;
        public MtopResponse mtopResponse;
    }

    public static class ResultWrapper {
        public final InnerResult innerResult = new InnerResult();
    }

    /** The files that an upload sends beside its parameters, by file name. */
    public static class NetParams {
        public Map<String, File> files;

        public void setFiles(Map<String, File> files) {
            this.files = files;
        }
    }

    public static class NetResult {
        public Object data;
    }

    /** An upload: its files, and the engine's answer (an EngineResponse) once it is sent. */
    public static class NetRequest {
        public final NetParams params = new NetParams();
        public final NetResult result = new NetResult();
    }

    private static OkHttpClient uploadClient;

    private static final ExecutorService ASYNC = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public String apiKey;
    public String apiName;
    public String apiVersion;
    public String apiMethod;
    public String customUrl;
    /** The host that a route gives the request (the client still sends to the gateway.url setting). */
    public String customDomain;
    public String requestData;
    public final RequestContext requestContext;
    public final RequestRecord rr;
    public final ResultWrapper wrapper = new ResultWrapper();
    public final NetRequest netRequest = new NetRequest();
    private ExtraParams extraParams;
    private TaskStats taskStats;
    private String requestTag = "";
    private boolean requestFailed;

    /** Key, name, version and method, as ApiRequest hands them on. */
    public GdmOceanNetScene(String apiKey, String apiName, String apiVersion, String apiMethod) {
        this(new String[] {apiKey, apiName, apiVersion, apiMethod});
    }

    /** At least key, name, version and method in this order; null leaves them unset. */
    public GdmOceanNetScene(String[] params) {
        Params values = new Params();
        requestContext = new RequestContext(values);
        rr = new RequestRecord(values);
        requestContext.request = rr;
        sceneRequest = new SceneRequest(new RequestParams2(values), rr.netStatistics);
        if (params != null && params.length >= 4) {
            apiKey = params[0];
            apiName = params[1];
            apiVersion = params[2];
            apiMethod = params[3];
        }
    }

    public void initParams() {
    }

    // --- parameters ---

    public void addParam(String key, String value) {
        requestContext.params.put(key, value);
    }

    public void putParam(String key, String value) {
        addParam(key, value);
    }

    /** Adds each of the parameters; returns this scene. */
    public GdmOceanNetScene<T> putParams(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            addParam(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public void putRequest(String key, String value) {
        addParam(key, value);
    }

    public void addRequestParam(String key, String value) {
        addParam(key, value);
    }

    public void s(String key, String value) {
        addParam(key, value);
    }

    public ExtraParams getExtraParams() {
        return extraParams;
    }

    /** Further headers that a request type adds to the request. */
    public ExtraParams needToken() {
        return null;
    }

    public void setExtraParams(ExtraParams extraParams) {
        this.extraParams = extraParams;
        sceneRequest.requestParams.getHeaders().clear();
        if (extraParams != null) {
            sceneRequest.requestParams.getHeaders().putAll(extraParams.toMap());
        }
    }

    // --- what the request is ---

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    @Override
    public String getName() {
        return apiName;
    }

    public String getApi() {
        return apiName;
    }

    public String getApiAlias() {
        return apiKey;
    }

    public String getKey() {
        return apiKey;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getVersion() {
        return apiVersion;
    }

    public String getMethod() {
        return apiMethod;
    }

    public String getTag() {
        return apiName;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public String getLogPrefix() {
        return "[" + requestTag + "] ";
    }

    public int getFlags() {
        return 0;
    }

    /** The replacement server's address, from the gateway.url setting. */
    public String getHost() {
        return Mtop.gatewayUrl();
    }

    public String getPathSuffix() {
        return "";
    }

    public String getApiUrl() {
        return customUrl != null ? customUrl : getHost() + "/gw/" + apiName + "/" + apiVersion + "/" + getPathSuffix();
    }

    /** Where an upload goes. */
    public String buildUrl() {
        return getApiUrl();
    }

    /** The headers that an upload carries. */
    public ExtraParams buildHeaders() {
        return getExtraParams();
    }

    /** The class that reads an engine's answer, where the request type names one. */
    public String getResponseClassName() {
        return null;
    }

    public boolean shouldCache() {
        return useCache();
    }

    public boolean isRetryable() {
        return needRetry();
    }

    public String getCustomDomain() {
        return customDomain;
    }

    public String getUserInfo() {
        return null;
    }

    public String getRpcOperation() {
        return apiName;
    }

    public String getDia() {
        return null;
    }

    public String getWua() {
        return null;
    }

    public String getMiniWua() {
        return null;
    }

    public boolean needSecurityData() {
        return false;
    }

    /** Whether the request is to be signed (no signing under the gateway stand-in). */
    public boolean isSignRequired() {
        return needSecurityData();
    }

    public GdmOceanBelveRelCachePolicyTypeEnum getCachePolicyType() {
        return GdmOceanBelveRelCachePolicyTypeEnum.NONE;
    }

    /** Whether the answer may be kept in and read from the cache. */
    public boolean useCache() {
        return isCacheEnabled();
    }

    public boolean isCacheEnabled() {
        return getCachePolicyType() != GdmOceanBelveRelCachePolicyTypeEnum.NONE;
    }

    public boolean isCached() {
        return useCache();
    }

    /** Whether the app's common parameters (locale and region) go with the request. */
    public boolean needsCommonParams() {
        return true;
    }

    public boolean isAsyncRequest() {
        return false;
    }

    public boolean shouldKeepListener() {
        return false;
    }

    public boolean needRetry() {
        return false;
    }

    public boolean isDebugLog() {
        return false;
    }

    public boolean isMtopRequired() {
        return true;
    }

    public TaskStats getTaskStats() {
        return taskStats;
    }

    public TaskStats getStats() {
        return taskStats;
    }

    public void setTaskStats(TaskStats taskStats) {
        this.taskStats = taskStats;
    }

    // --- who sends it ---

    public boolean isNeedToken() {
        return false;
    }

    public boolean isSessionRequired() {
        return false;
    }

    public boolean needsLogin() {
        return isAuthRequired();
    }

    public boolean isAuthRequired() {
        return needsSession();
    }

    public boolean needsSession() {
        return isSessionRequired();
    }

    public boolean isLoginRequired() {
        return needsLogin();
    }

    public boolean needLogin() {
        return isLoginRequired();
    }

    public boolean isNeedSession() {
        return isNeedToken() || isSessionRequired() || isLoginRequired();
    }

    /** The session's token that the request carries: by default the gateway client's session. */
    public String getAccessToken() {
        Mtop mtop = Mtop.m("INNER");
        return mtop == null ? null : mtop.getSid();
    }

    public String getAliId() {
        return null;
    }

    public String getUserId() {
        Mtop mtop = Mtop.m("INNER");
        return mtop == null ? null : mtop.getUserId();
    }

    public String getAccountId() {
        return getUserId();
    }

    public String getLoginKey() {
        return getUserId();
    }

    public String getMemberSeq() {
        return getUserId();
    }

    // --- what the answer is read into ---

    public Type getResponseType() {
        return null;
    }

    public Class<?> getResponseClass() {
        return null;
    }

    /** By default the type that the subclass gives for T. */
    public Type getResultType() {
        return resolveResultType(getClass());
    }

    private Type effectiveResultType() {
        Type type = getResponseType();
        if (type == null) {
            type = getResponseClass();
        }
        if (type == null) {
            type = getResultType();
        }
        return type == null ? JSONObject.class : type;
    }

    /** T as the class hierarchy binds it, or null when it is left open. */
    static Type resolveResultType(Class<?> type) {
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        for (Class<?> current = type; current != null && current != GdmOceanNetScene.class; current = current.getSuperclass()) {
            Type superType = current.getGenericSuperclass();
            if (!(superType instanceof ParameterizedType)) {
                continue;
            }
            ParameterizedType parameterized = (ParameterizedType) superType;
            TypeVariable<?>[] variables = ((Class<?>) parameterized.getRawType()).getTypeParameters();
            Type[] arguments = parameterized.getActualTypeArguments();
            for (int i = 0; i < variables.length; i++) {
                Type argument = arguments[i];
                while (argument instanceof TypeVariable && bound.containsKey(argument)) {
                    argument = bound.get(argument);
                }
                bound.put(variables[i], argument);
            }
        }
        TypeVariable<?> resultVariable = GdmOceanNetScene.class.getTypeParameters()[0];
        Type result = bound.get(resultVariable);
        return result instanceof TypeVariable ? null : result;
    }

    // --- the answer ---

    public GdmOceanParam2Result.Head getResponseHeader() {
        Object payload = wrapper.innerResult.payload;
        return payload instanceof GdmOceanParam2Result ? ((GdmOceanParam2Result) payload).head : null;
    }

    public GdmOceanParam2Result.Head getResponseHead() {
        return getResponseHeader();
    }

    public GdmOceanParam2Result.Head getHead() {
        return getResponseHeader();
    }

    public void onRequestFailed() {
        requestFailed = true;
    }

    public boolean isRequestFailed() {
        return requestFailed;
    }

    /** Sends the request and reads the answer into the result type. */
    public T executeSync() throws GdmBaseException {
        send();
        checkResponse();
        T result = execute();
        GlobalContext.getInstance().onPostParse(this, result);
        return result;
    }

    /** Reads an executor's answer (the gateway's, that the engine carries) into the result type. */
    @Override
    public Object parseResponse(EngineResponse response) throws GdmBaseException {
        keepAnswer(response.mtopResponse);
        return execute();
    }

    @Override
    public String getUrl() {
        return getApiUrl();
    }

    @Override
    public String getHttpMethod() {
        return apiMethod;
    }

    @Override
    public boolean isSecurityEnabled() {
        return needSecurityData();
    }

    @Override
    public boolean isSigned() {
        return isSignRequired();
    }

    @Override
    public boolean isReturnResponseOnly() {
        return false;
    }

    /** Checks the answer before it is read; send has already refused a failed one. */
    public void checkResponse() throws GdmBaseException {
    }

    public T request() throws GdmBaseException {
        return executeSync();
    }

    /** Sends the request off the calling thread, in the way that the request type's execute picks. */
    public void executeAsync(final ResultCallback callback) {
        execute(callback);
    }

    /**
     * Sends the request off the calling thread; the callback then gets, on the main thread, a
     * result with code 0 and the data, or code 1 and the exception.
     */
    public void execute(final ResultCallback callback) {
        ASYNC.execute(() -> {
            final BusinessResult result = new BusinessResult(0);
            try {
                result.setData(executeSync());
                result.mResultCode = 0;
            } catch (Exception e) {
                result.mResultCode = 1;
                result.setException(e);
            }
            if (callback != null) {
                MAIN.post(() -> callback.onResult(result));
            }
        });
    }

    public void request(ResultCallback callback) {
        execute(callback);
    }

    /**
     * Reads the answer that came last into the result type: a String type takes the data's JSON
     * text. A data that can't be read fails with code 1004.
     */
    @SuppressWarnings("unchecked")
    public T execute() throws GdmRequestException {
        Object payload = wrapper.innerResult.payload;
        if (!(payload instanceof GdmOceanParam2Result)) {
            return null;
        }
        JSONObject body = ((GdmOceanParam2Result) payload).body;
        if (body == null) {
            return null;
        }
        Type type = effectiveResultType();
        try {
            if (type == String.class) {
                return (T) body.toJSONString();
            }
            if (type == JSONObject.class || type == Object.class) {
                return (T) body;
            }
            return JSON.parseObject(body.toJSONString(), type);
        } catch (RuntimeException e) {
            throw new GdmRequestException(1004, e.getMessage(), e, body.toJSONString());
        }
    }

    /**
     * Sends the request through the gateway client and keeps the answer (keepAnswer). A failure of the network
     * gives GdmRequestException (code 1000), a session that is no longer valid
     * GdmServerStatusException 401 (a new token is needed), a failure that the server gives
     * GdmOceanServerHeaderException with the server's code.
     */
    protected void send() throws GdmBaseException {
        GlobalContext.getInstance().onPreExecute(this);
        requestTag = apiName + "@" + Integer.toHexString(System.identityHashCode(this));
        if (netRequest.params.files != null) {
            sendFiles();
            return;
        }
        MtopRequest request = new MtopRequest();
        request.setApiName(apiName);
        request.setVersion(TextUtils.isEmpty(apiVersion) ? "1.0" : apiVersion);
        request.setNeedSession(isNeedSession());
        Map<String, String> params = rr.req.getMtopBuilder();
        request.setData(ReflectUtil.convertMapToDataStr(params));
        request.dataParams = params;
        requestData = request.getData();

        HashMap<String, String> headers = new HashMap<>();
        headers.putAll(MtopHeaderBuilder.getInstance().collectHeaders(this));
        GdmNetConfig config = GdmNetConfig.instance;
        if (config != null && config.requestHeaderProvider != null) {
            config.requestHeaderProvider.applyHeaders(headers, null);
        }
        if (extraParams != null) {
            headers.putAll(extraParams.toMap());
        }
        ExtraParams typeHeaders = needToken();
        if (typeHeaders != null) {
            headers.putAll(typeHeaders.toMap());
        }
        String token = getAccessToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put("x-sid", token);
        }
        MtopBusiness business = MtopBusiness.build(Mtop.instance("INNER", null), request)
                .reqMethod("GET".equalsIgnoreCase(apiMethod) ? MethodEnum.GET : MethodEnum.POST)
                .headers(headers);
        business.setReqBizExt(MtopHeaderBuilder.getInstance().buildHeaderString(this, getHost()));
        if (getUserInfo() != null) {
            business.setUserInfo(getUserInfo());
        }
        rr.netStatistics.api = apiName;
        rr.netStatistics.host = getHost();
        long sentAt = System.currentTimeMillis();
        MtopResponse response = business.syncRequest();
        GdmHttpItemCache.addItem(requestTag, System.currentTimeMillis() - sentAt, response.getResponseCode());
        // No engine answers under the gateway client: the listeners get no EngineResponse.
        GlobalContext.getInstance().onPostExecute(this, null);
        keepAnswer(response);
    }

    /**
     * Keeps the gateway's answer as the scene's head and body, then refuses a failed one: a
     * session that is no longer valid with GdmServerStatusException 401 (a new token is needed),
     * a failure of the network with GdmRequestException (code 1000), a failure that the server
     * gives with GdmOceanServerHeaderException and the server's code.
     */
    private void keepAnswer(MtopResponse response) throws GdmBaseException {
        wrapper.innerResult.mtopResponse = response;
        GdmOceanParam2Result.Head head = new GdmOceanParam2Result.Head();
        head.serverTime = serverTime(response.getHeaderFields());
        JSONObject body = null;
        if (response.getDataJsonObject() != null) {
            body = JSON.parseObject(response.getDataJsonObject().toString());
        }
        if (response.isApiSuccess()) {
            head.code = "200";
            head.serverErrorCode = "200";
        } else {
            head.code = response.isMtopSdkError() ? "1000" : "500";
            head.serverErrorCode = response.getRetCode() == null ? "500" : response.getRetCode();
            head.message = response.getRetMsg();
        }
        wrapper.innerResult.payload = new GdmOceanParam2Result(head, body);

        if (response.isApiSuccess()) {
            return;
        }
        if (response.isSessionInvalid()) {
            GdmServerStatusException exception = new GdmServerStatusException(401, response.getRetMsg(), apiName);
            exception.setNeedRefreshToken(true);
            exception.setTrackURL(apiName + "/" + apiVersion);
            throw exception;
        }
        if (response.isMtopSdkError()) {
            GdmRequestException exception = new GdmRequestException(1000, response.getRetMsg(), apiName);
            exception.setTrackURL(apiName + "/" + apiVersion);
            throw exception;
        }
        GdmOceanServerHeaderException exception = new GdmOceanServerHeaderException(head.code, response.getRetMsg(),
                head.serverErrorCode, null, apiName, body);
        exception.setTrackURL(apiName + "/" + apiVersion);
        throw exception;
    }

    /**
     * Sends the parameters and the files (each a part named "file", its map key the file name) as
     * a multipart POST to buildUrl with buildHeaders, and keeps the answer in netRequest.result.data.
     * The url's host is the gateway.url setting's, the replacement server on this machine. A failed
     * connection gives the engine error -20001; a non-2xx answer keeps no text.
     */
    private void sendFiles() {
        HttpUrl target = HttpUrl.get(buildUrl());
        HttpUrl gateway = HttpUrl.get(getHost());
        HttpUrl url = target.newBuilder().scheme(gateway.scheme()).host(gateway.host()).port(gateway.port()).build();
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : rr.req.getMtopBuilder().entrySet()) {
            body.addFormDataPart(param.getKey(), param.getValue());
        }
        for (Map.Entry<String, File> file : netRequest.params.files.entrySet()) {
            if (file.getKey() != null && file.getValue() != null) {
                String name = file.getValue().getName();
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        MimeTypeMap.getFileExtensionFromUrl(name).toLowerCase());
                body.addFormDataPart("file", file.getKey(),
                        RequestBody.create(MediaType.parse(type == null ? "image/jpeg" : type), file.getValue()));
            }
        }
        Request.Builder request = new Request.Builder().url(url).post(body.build());
        ExtraParams headers = buildHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.toMap().entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        EngineResponse engineResponse;
        try (Response response = uploadClient().newCall(request.build()).execute()) {
            engineResponse = new EngineResponse(1, target.host(), response.code(), 0);
            engineResponse.headers = response.headers();
            engineResponse.responseMillis = response.receivedResponseAtMillis();
            if (response.isSuccessful()) {
                engineResponse.responseText = response.body().string();
                // The request types' response classes keep the text as it came.
                engineResponse.body = engineResponse.responseText;
            }
        } catch (IOException e) {
            engineResponse = new EngineResponse(1, target.host(), 0, -20001);
        }
        netRequest.result.data = engineResponse;
        GlobalContext.getInstance().onPostExecute(this, engineResponse);
    }

    private static synchronized OkHttpClient uploadClient() {
        if (uploadClient == null) {
            uploadClient = new OkHttpClient.Builder()
                    .connectTimeout(8000, TimeUnit.MILLISECONDS)
                    .readTimeout(60000, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(false)
                    .build();
        }
        return uploadClient;
    }

    private static long serverTime(Map<String, List<String>> headers) {
        if (headers == null) {
            return 0;
        }
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if ("date".equalsIgnoreCase(header.getKey()) && header.getValue() != null && !header.getValue().isEmpty()) {
                try {
                    return new Date(header.getValue().get(0)).getTime();
                } catch (IllegalArgumentException e) {
                    return 0;
                }
            }
        }
        return 0;
    }
}
