/*
 * Runs one network request described by a FragmentLookup scene and turns the result into a parsed
 * object or a typed exception. execute picks a route: the mtop path goes through a provider built
 * from the scene. The "cosmos" path sends through ConfigManager2 with an AccountSessionInfo
 * builder, trying DNS candidates in order until one succeeds. After the call, interceptors in
 * GlobalContext see the response, failures are thrown as GdmRequestException or
 * GdmServerStatusException, and successes are parsed. Tracking and monitor reporting are posted to
 * GdmExecutor and read the EngineResponse on another thread after execute has moved on.
 */
package com.alibaba.aliexpress.gundam.ocean.net;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.alibaba.aliexpress.gundam.netengine.Method;
import com.alibaba.aliexpress.gundam.netengine.config.GdmEngineMode;
import com.alibaba.aliexpress.gundam.ocean.DnsRecord;
import com.alibaba.aliexpress.gundam.ocean.GdmDnsDispatcher;
import com.alibaba.aliexpress.gundam.ocean.GdmExecutor;
import com.alibaba.aliexpress.gundam.ocean.GdmHttpItemCache;
import com.alibaba.aliexpress.gundam.ocean.ProxyGuard;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmRequestException;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmServerStatusException;
import com.alibaba.aliexpress.gundam.ocean.mtop.ApiRouteConfig;
import com.alibaba.aliexpress.gundam.ocean.mtop.MtopRequestBusiness;
import com.alibaba.aliexpress.gundam.ocean.mtop.MtopRequestBusinessFactory;
import com.alibaba.aliexpress.seller.header.GdmNetworkProtocol;
import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;
import com.bralelix.service.task.task.TaskStats;
import com.bralelix.service.utils.Logger2;
import com.bralelix.service.utils.ProcessHelper;
import com.bralelix.service.utils.StringUtils;

import app.net.request.AccountSessionInfo;
import app.net.request.ConfigManager2;
import app.net.request.Engine;
import app.net.request.EngineResponse;
import app.net.request.ExtraParams;
import app.net.request.NetStatisticData;
import app.net.request.RequestConfig;
import app.net.request.TnetEngine;

import app.init.CompensateInitNetworkHelper;
import netinit.RequestExecutor;

import app.mtop.MtopRequestProvider;

import app.monitor.gdm.MonitorCallback;
import app.monitor.gdm.MonitorRecord;

import app.monitor4.TrackUtil;

import app.security.sign.CommonHeaderUtil;
import app.security.sign.RequestSecurity;

import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopStatistics;

import mtopenv.MtopEnvConfig;

import scenes.FragmentLookup;
import network.GlobalContext;
import scene.RequestParams2;
import scene.SceneRequest;

import sign.SignHelper;

import netconfig.NetworkSwitch;
import token.RefreshTokenManager;

import appcontext.AppContextHolder;

import appconfig.AppConfigHolder;

public class GdmNetApiImpl implements RequestExecutor {
    private static final String TAG = "Network.GdmNetApiImpl";
    /**
     * Read once when the class loads. It gates every per-step "cost" log in execute and
     * doMtopRequest. The final "total cost" logs in execute are written whether or not it is set.
     */
    public static boolean sTimingEnabled = NetworkSwitch.enabled;
    /**
     * Evaluated once when the class loads. trackStartRequest reads it through isMainProcess to tag
     * events sent from a child process.
     */
    public static boolean mainProcess = ProcessHelper.isMainProcess(AppContextHolder.getApplicationContext());

    /**
     * The callback runs later, when an engine prepares the request, not when the builder is made.
     * It writes headers in a fixed order: version header, cache key, token manager headers, the
     * scene's extra params, then security params. Because the cache key is computed right after
     * the version header, headers added afterwards do not affect it. The key also uses
     * request.getRequestId(), so execute must set the id before the request is sent.
     */
    public final AccountSessionInfo.Builder createRequestBuilder(final FragmentLookup request) {
        final AccountSessionInfo.Builder builder = new AccountSessionInfo.Builder();
        builder.setCallback(new AccountSessionInfo.AccountSessionCallback() {
            @Override
            public void onPrepareRequest(@NonNull Engine engine, @NonNull AccountSessionInfo accountSessionInfo, @NonNull ExtraParams.HeadersBuilder headersBuilder) {
                // The host argument is the IP when the config says useIp, otherwise the host name.
                // The protocol is accs for a TnetEngine and https for any other engine.
                CommonHeaderUtil.addVersionHeader(engine.getContext(),
                        accountSessionInfo.getRequestConfig().useIp ? accountSessionInfo.getRequestConfig().ip : accountSessionInfo.getRequestConfig().host,
                        engine instanceof TnetEngine ? GdmNetworkProtocol.accs : GdmNetworkProtocol.https, headersBuilder);
                // cacheResponse later stores timing under this key. When no key is set, nothing is
                // cached for the session.
                accountSessionInfo.setCacheKey(GdmHttpItemCache.buildKey(headersBuilder, request.getRequestId()));
                AccountSessionInfo.AccountSessionCallback accountSessionCallback = RefreshTokenManager.getInstance().getAccountSessionCallback();
                if (accountSessionCallback != null) {
                    accountSessionCallback.onPrepareRequest(engine, accountSessionInfo, headersBuilder);
                }
                ExtraParams extraParams = request.getExtraParams();
                if (extraParams != null) {
                    for (int i = 0; i < extraParams.size(); i++) {
                        headersBuilder.put(extraParams.getKey(i), extraParams.getValue(i));
                    }
                }
                if (request.isSecurityEnabled()) {
                    // Scenes that are not GdmOceanNetScene still get the base security params,
                    // with null passed in place of the scene.
                    RequestSecurity.addBaseParams(request instanceof GdmOceanNetScene ? (GdmOceanNetScene) request : null, headersBuilder);
                }

            }
        });
        return builder;
    }

    @Override
    public Object execute(FragmentLookup request) throws GdmBaseException {
        // Network setup is completed lazily, before any timing, id or builder work.
        CompensateInitNetworkHelper.INSTANCE.initNetworkIfNeed(request.getApi());

        // startTime feeds the total cost logged at the end, on both the success and the
        // parse-failure exits, independent of sTimingEnabled.
        long startTime = SystemClock.uptimeMillis();
        long time = 0;
        if (sTimingEnabled) {
            time = SystemClock.uptimeMillis();
        }
        // A fresh nonce serves as the request id for every log line of this call and, once set on
        // the request, for the cache key built in createRequestBuilder.
        String requestId = ProxyGuard.generateNonce();
        Logger2.warn(TAG, "[" + requestId + "] request api " + request.getApi());
        if (sTimingEnabled) {
            long newTime = SystemClock.uptimeMillis();
            Logger2.info(TAG, "[" + requestId + "] request api " + request.getApi() + " getRequestId cost " + (newTime - time) + "ms");
        }
        request.setRequestId(requestId);
        if (sTimingEnabled) {
            time = SystemClock.uptimeMillis();
        }
        // The builder is created for every request but only the cosmos path sends through it.
        AccountSessionInfo.Builder builder = createRequestBuilder(request);
        EngineResponse engineResponse = null;

        TaskStats taskStats = null;
        boolean isMtopRequired = false;
        String formatVersion = null;

        if (request instanceof GdmOceanNetScene) {
            if (sTimingEnabled) {
                time = SystemClock.uptimeMillis();
            }
            // A non-null route means the api/version pair is configured for routing, and that
            // alone sends the request down the mtop path. Only GdmOceanNetScene requests are
            // looked up, so other scenes leave formatVersion null.
            formatVersion = ApiRouteConfig.getInstance().getRoute(request.getApi(), request.getVersion());
            if (sTimingEnabled) {
                long newTime = SystemClock.uptimeMillis();
                Logger2.info(TAG, "[" + requestId + "] request api " + request.getApi() + " getApiParseValue " + (newTime - time) + "ms");
            }
            GdmOceanNetScene oceanBelveRel = (GdmOceanNetScene) request;
            isMtopRequired = oceanBelveRel.isMtopRequired();
            taskStats = oceanBelveRel.getStats();
        }
        // The task name becomes "api$version", for example "a.b$1.0", when the pair is an mtop api
        // or when no route was found. A GdmOceanNetScene with a route that is not an mtop api
        // keeps its existing task name.
        boolean isMtopApi = ApiRouteConfig.isMtopApi(request.getApi(), request.getVersion());
        if (isMtopApi) {
            if (taskStats != null) {
                taskStats.setName(request.getApi() + "$" + request.getVersion());
            }
        } else if (formatVersion == null) { // cosmos
            if (taskStats != null) {
                taskStats.setName(request.getApi() + "$" + request.getVersion());
            }
        }

        // Any one of a route, an mtop api or the scene's mtop flag selects mtop. Only when all
        // three are absent does the request go to the cosmos path.
        if (formatVersion != null || isMtopApi || isMtopRequired) {
            // mtop请求
            Logger2.info(TAG, request.getLogPrefix() + "mtop request");
            if (taskStats != null) {
                taskStats.doMtopRequestTime = SystemClock.uptimeMillis();
            }
            engineResponse = doMtopRequest(request);
            if (taskStats != null) {
                taskStats.doMtopRequestEndTime = SystemClock.uptimeMillis();
            }
            if (engineResponse != null && engineResponse.isSuccessful()) {
                if (sTimingEnabled) {
                    time = SystemClock.uptimeMillis();
                }
                // Only successful mtop responses are recorded here. Cosmos responses are cached
                // inside sendCosmosRequest instead.
                addToItemCache(engineResponse);
                if (sTimingEnabled) {
                    long newTime = SystemClock.uptimeMillis();
                    Logger2.info(TAG, "[" + requestId + "] request api " + request.getApi() + " addToItemCache" + "cost " + (newTime - time) + "ms");
                }

            }
        } else {
            //cosmos
            engineResponse = sendCosmosRequest(request, builder);
        }

        // A response-only request returns the raw data straight away. It skips interceptors,
        // stats, tracking, the failure exceptions and parsing, and it returns null when there was
        // no response.
        if (request.isReturnResponseOnly()) {
            if (engineResponse != null) {
                return engineResponse.data;
            } else {
                return null;
            }
        }
        if (sTimingEnabled) {
            long newTime = SystemClock.uptimeMillis();
            Logger2.info(TAG, "[" + requestId + "]request api " + request.getApi() + " doRequest cost " + (newTime - time) + "ms");
        }

        if (sTimingEnabled) {
            time = SystemClock.uptimeMillis();
        }
        // Interceptors see the response before the success check, so they also run for failed
        // requests that are about to throw.
        GlobalContext.getInstance().onPostExecute(request, engineResponse);
        if (sTimingEnabled) {
            long newTime = SystemClock.uptimeMillis();
            Logger2.info(TAG, "[" + requestId + "] request api " + request.getApi() + " InterceptorManager.get().onPostExecute cost " + (newTime - time) + "ms");
        }
        // This depends on the route methods returning a response object. sendCosmosRequest
        // substitutes an error response when no candidate was tried, and doMtopRequest does so for
        // non-ocean scenes and for IllegalArgumentException.
        SceneRequest.Response responseHolder = request.sceneRequest.response;
        responseHolder.statisticData = engineResponse.statistic;
        responseHolder.mtopResponse = engineResponse.mtopResponse;

        // Network stats are queued for every non-response-only request, whether it succeeded or
        // failed.
        reportNetworkStats(engineResponse);
        if (!engineResponse.isSuccessful()) {
            // track
            if (engineResponse.statistic != null) {
                trackError(request, engineResponse);
            }
            //抛出异常
            if (!engineResponse.isNetError() || engineResponse.isTimeout()) {
                // Non-network failures and timeouts become GdmRequestException carrying the
                // engine's errorCode. Other network errors fall to the branch below, which carries
                // the HTTP status code.
                GdmRequestException requestException = new GdmRequestException(engineResponse.errorCode, engineResponse.errorMessage, request.getApi());
                requestException.setTrackURL(request.getApi() + "/" + request.getVersion());
                throw requestException;
            } else {
                // The exception is labelled with the host, or with the api when the scene has no
                // host. A 401 status marks the exception so the caller knows a token refresh is
                // needed.
                GdmServerStatusException statusException = new GdmServerStatusException(engineResponse.statusCode, engineResponse.errorMessage, request.getHost() == null ? request.getApi() : request.getHost());
                if (engineResponse.statusCode == 401) {
                    statusException.setNeedRefreshToken(true);
                }
                statusException.setTrackURL(request.getApi() + "/" + request.getVersion());
                throw statusException;
            }
        } else {
            // Both tracking calls dereference statistic, so they are made only when statistics
            // exist.
            if (engineResponse.statistic != null) {
                // The transport succeeded, but mtop can still report a failed api call. That case
                // is tracked as an error even though no exception is thrown.
                if (engineResponse.mtopResponse != null && !engineResponse.mtopResponse.isApiSuccess()) {
                    trackError(request, engineResponse);
                } else {
                    trackSuccess(engineResponse);
                }
            }
        }

        Object ret = null;
        try {
            if (sTimingEnabled) {
                time = SystemClock.uptimeMillis();
            }
            if (taskStats != null) {
                taskStats.parseResponseTime = SystemClock.uptimeMillis();
            }
            // A GdmBaseException from parsing or from the post-parse interceptor gets the
            // "api/version" track URL and a total-cost error log before being rethrown. Any other
            // exception propagates without either.
            ret = request.parseResponse(engineResponse);
            if (taskStats != null) {
                taskStats.parseResponseEndTime = SystemClock.uptimeMillis();
            }
            if (sTimingEnabled) {
                long newTime = SystemClock.uptimeMillis();
                Logger2.info(TAG, "[" + requestId + "]request api " + request.getApi() + " parseResponse cost " + (newTime - time) + "ms");
            }
            NetStatisticData statistics = engineResponse.statistic;
            if (statistics != null) {
                // totalTime is set to the current wall-clock timestamp in milliseconds, not to a
                // duration.
                statistics.totalTime = System.currentTimeMillis();
            }
            if (sTimingEnabled) {
                time = SystemClock.uptimeMillis();
            }
            // The post-parse interceptor runs only when parsing returned without throwing.
            GlobalContext.getInstance().onPostParse(request, ret);
            if (sTimingEnabled) {
                long newTime = SystemClock.uptimeMillis();
                Logger2.info(TAG, "[" + requestId + "] request api " + request.getApi() + " InterceptorManager.get().onPostExecute2 cost " + (newTime - time) + "ms");
            }
        } catch (GdmBaseException e) {
            e.setTrackURL(request.getApi() + "/" + request.getVersion());
            long total = SystemClock.uptimeMillis() - startTime;
            Logger2.error(TAG, "[" + requestId + "] request api " + request.getApi() + " total cost " + total + "ms");
            throw e;
        }
        long total = SystemClock.uptimeMillis() - startTime;
        Logger2.warn(TAG, "[" + requestId + "] request api " + request.getApi() + " total cost " + total + "ms");
        return ret;
    }

    /**
     * Returns the value cached when the class loaded, so a call does not query the process again.
     */
    private static boolean isMainProcess() {
        return mainProcess;
    }

    /**
     * Prefers the custom domain from the provider's mtop properties when every link of that chain
     * is non-null. Otherwise it asks the "INNER" mtop instance's domain provider for its current
     * env mode. Any Throwable yields null, and the caller then omits the domain property.
     */
    public final String resolveDomain(MtopRequestProvider requestProvider) {
        String domain = null;
        try {
             if (requestProvider != null && requestProvider.getMtopBuilder() != null && requestProvider.getMtopBuilder().mtopProp != null && requestProvider.getMtopBuilder().mtopProp.customDomain != null) {
                domain = requestProvider.getMtopBuilder().mtopProp.customDomain;
            } else {
                MtopEnvConfig mtopConfig = Mtop.m("INNER").l();
                domain = mtopConfig.domainProvider.getDomain(mtopConfig.envMode);
            }
        } catch (Throwable ignored) {
        }
        return domain;
    }

    /**
     * Runs on GdmExecutor and needs response.statistic to be non-null; execute checks this before
     * calling. The reported errorCode is the HTTP status code as text, so 401 becomes "401", not
     * the engine's errorCode. When statistics carry no api, the scene's host is used instead.
     */
    public final void trackError(final FragmentLookup request, final EngineResponse response) {
        GdmExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String api = response.statistic.api;
                if (api == null) {
                    api = request.getHost();
                }
                String errorCode = response.statusCode + "";
                String errorMessage = response.errorMessage;
                try {
                    // Properties rejects null keys and values, so a null api makes put throw. The
                    // catch logs that, and reportResultError still runs because it is outside the
                    // try.
                    Properties properties = new Properties();
                    properties.put("api", api);
                    properties.put("errorCode", errorCode);
                    if (!TextUtils.isEmpty(errorMessage)) {
                        properties.put("errorMsg", errorMessage);
                    }
                    String connectionType = response.statistic.protocol;
                    if (!TextUtils.isEmpty(connectionType)) {
                        properties.put("connectionType", connectionType);
                    }
                    fillMtopProperties(properties, response);
                    TrackUtil.trackCustom("Network_Error", properties);
                } catch (Throwable e) {
                    Logger2.error(TAG, "trackError error" + e.toString());
                }
                reportResultError(api, errorCode, errorMessage);
            }
        });
    }

    /**
     * Sends the start event with no connection type. The MtopRequestBusiness is passed as the
     * provider that resolveDomain reads, and a null value makes resolveDomain fall back to the
     * mtop environment domain.
     */
    public final void trackStart(FragmentLookup request, String gateway, MtopRequestBusiness requestBusiness) {
        trackStartRequest(request, gateway, requestBusiness, null);
    }

    /**
     * Runs on GdmExecutor. The scene's request headers are copied first, so the fixed keys written
     * afterwards (api, domain, gateway, accountId and the process tags) replace any header with
     * the same name. Null header keys and values are skipped because Properties rejects nulls.
     */
    public final void trackStartRequest(final FragmentLookup request, final String gateway, final MtopRequestProvider requestProvider, final String connectionType) {
        GdmExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Properties properties = new Properties();
                    SceneRequest sceneRequest = request.sceneRequest;
                    if (sceneRequest != null) {
                        RequestParams2 params = sceneRequest.requestParams;
                        if (params != null) {
                            Map<String, String> headers = params.getHeaders();
                            if (headers != null) {
                                for (Map.Entry<String, String> entry : headers.entrySet()) {
                                    String key = entry.getKey();
                                    String value = entry.getValue();
                                    if (key != null && value != null) {
                                        properties.put(key, value);
                                    }
                                }
                            }
                        }
                    }
                    String api = request.getApi();
                    // A GdmOceanNetScene with a non-empty alias reports the alias as the api;
                    // every other request reports getApi().
                    properties.put("api", request instanceof GdmOceanNetScene && StringUtils.isNotEmpty(((GdmOceanNetScene) request).getApiAlias()) ? ((GdmOceanNetScene) request).getApiAlias() : api);
                    String gatewayTmp = gateway;
                    // A blank gateway is reported as "none". The literal "null" passed by the
                    // non-routable cosmos path is not blank, so it is reported as is.
                    if (StringUtils.isBlank(gatewayTmp)) {
                        gatewayTmp = "none";
                    }
                    final String domain = resolveDomain(requestProvider);
                    if (!TextUtils.isEmpty(domain)) {
                        properties.put("domain", domain);
                    }
                    properties.put("gateway", gatewayTmp);
                    // The account id comes from the ocean scene when there is one, else from the
                    // global holder. A null id is left out.
                    String accountId = null;
                    if (request instanceof GdmOceanNetScene) {
                        accountId = ((GdmOceanNetScene) request).getAccountId();
                    } else {
                        accountId = AppContextHolder.getAccountId();
                    }
                    if (accountId != null) {
                        properties.put("accountId", accountId);
                    }
                    // Only child processes get the childProcess flag and the process name.
                    // Main-process events carry neither.
                    if (!isMainProcess()) {
                        properties.put("childProcess", "1");
                        //只在子进程中添加process进行区分
                        properties.put("process", ProcessHelper.getProcessName(AppContextHolder.getApplicationContext()));
                    }
                    if (!TextUtils.isEmpty(connectionType)) {
                        properties.put("connectionType", connectionType);
                    }
                    TrackUtil.trackCustom("Network_Start", properties);
                } catch (Throwable e) {
                    Logger2.logThrowable(TAG, e);
                }
            }
        });
    }

    /**
     * Runs on GdmExecutor and needs response.statistic to be non-null, which execute checks. It
     * first sends the network/resultError monitor event with the api. It then tracks
     * Network_Success with the cache and sent-request flags and any mtop properties.
     */
    public final void trackSuccess(final EngineResponse response) {
        GdmExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                MonitorCallback monitorCallback = RefreshTokenManager.getInstance().getMonitorCallback();
                if (monitorCallback != null) {
                    monitorCallback.onEvent("network", "resultError", response.statistic.api);
                }
                try {
                    Properties properties = new Properties();
                    properties.put("api", response.statistic.api);
                    properties.put("isFromCache", response.statistic.fromCache);
                    properties.put("hasSentRequest", response.statistic.hasSentRequest);
                    fillMtopProperties(properties, response);
                    TrackUtil.trackCustom("Network_Success", properties);
                } catch (Throwable e) {
                    Logger2.error(TAG, "trackSuccess error" + e.toString());
                }
            }
        });
    }

    /**
     * Runs on GdmExecutor and does nothing without a monitor callback or statistics. It copies the
     * statistics into MonitorRecord field by field, as shown below. For example,
     * createErrorResponse puts its message in statistic.ip, so that message arrives in
     * record.errorMessage. Only Exception is caught, so an Error thrown here is not logged by this
     * method.
     */
    public final void reportNetworkStats(final EngineResponse response) {
        GdmExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MonitorCallback monitorCallback = RefreshTokenManager.getInstance().getMonitorCallback();
                    if (monitorCallback != null) {
                        if (response.statistic != null) {
                            MonitorRecord record = new MonitorRecord();
                            String api = response.statistic.api;
                            if (api == null) {
                                // fallbackApi is used as the api name when statistics carry none.
                                api = response.fallbackApi;
                            }
                            record.api = api;
                            record.measureName = response.statistic.protocol;
                            //域名
                            record.monitorPoint = response.host;
                            record.timestamp = response.statistic.totalCostTime;
                            record.dimensionName = response.statistic.connectChain;

                            record.duration = response.statistic.apiTime;
                            record.sampleCount = response.statistic.recvSize;
                            record.offset = response.statistic.reqSize;
                            // The engine mode's enum name, for example MtopEngine for responses
                            // from createErrorResponse, is stored in errorCode.
                            if (response.statistic.engineMode != null) {
                                record.errorCode = response.statistic.engineMode.name();
                            }
                            record.errorMessage = response.statistic.ip;

                            record.isSuccess = response.statistic.fromCache;
                            record.isCommitted = response.statistic.hasSentRequest;

                            monitorCallback.onRecord(record);
                        }
                    }
                } catch (Exception e) {
                    Logger2.logThrowable(TAG, e);
                }
            }
        });
    }

    /**
     * Runs synchronously on the calling thread; trackError calls it from its executor task.
     * Nothing is counted when no monitor callback is registered.
     */
    public final void reportResultError(String monitorPoint, String type, String errorMsg) {
        MonitorCallback monitorCallback = RefreshTokenManager.getInstance().getMonitorCallback();
        if (monitorCallback != null) {
            monitorCallback.onCounter("network", "resultError", monitorPoint, type, errorMsg);
        }
    }

    /**
     * Adds nothing when there is no mtop response. Empty retCode or trace id values are skipped.
     */
    public final void fillMtopProperties(Properties properties, EngineResponse response) {
        if (response.mtopResponse != null) {
            String retCode = response.mtopResponse.getRetCode();
            // The netType statistic is the value reported as the trace id. This method needs
            // statistics to be non-null whenever the gateway answered.
            String eagleTraceId = response.statistic.netType;
            if (!TextUtils.isEmpty(retCode)) {
                properties.put("mtopRetCode", retCode);
            }
            if (!TextUtils.isEmpty(eagleTraceId)) {
                properties.put("eagleEyeTraceId", eagleTraceId);
            }
            // The full mtop response text is attached only for these two retCodes. Every other
            // code reports just the retCode and trace id.
            if ("ANDROID_SYS_JSONDATA_PARSE_ERROR".equals(retCode) || "FAIL_SYS_BIZ_RET_ILLEGAL".equals(retCode)) {
                properties.put("mtopResp", response.mtopResponse.toString());
            }
        }
    }

    /**
     * Sends one cosmos request and always returns a response. When no candidate was tried, it
     * returns an error response from createErrorResponse. The URL is the scene's host when that is
     * non-blank, otherwise its full URL. The method is POST when getHttpMethod equals "POST"
     * ignoring case, so "post" gives POST and "PUT" or null gives GET.
     */
    public final EngineResponse sendCosmosRequest(FragmentLookup request, AccountSessionInfo.Builder builder) {
        EngineResponse engineResponse = null;
        long start = System.currentTimeMillis();
        GlobalContext.getInstance().onPreExecute(request);
        if(StringUtils.isBlank(request.getHost())){
            builder.setUrl(request.getUrl());
        }else{
            builder.setUrl(request.getHost());
        }
        RequestConfig requestConfig = builder.getRequestConfig();
        if ("POST".equalsIgnoreCase(request.getHttpMethod())) {
            builder.setMethod(Method.POST);
        } else {
            builder.setMethod(Method.GET);
        }
        Logger2.verbose(TAG, request.getLogPrefix() + "cosmos " + request.getApi() + " request start");
        addRequestHeaders(request, requestConfig, builder);
        // Candidates are the DNS records the dispatcher holds for the configured host. A null or
        // empty list means the routable branch sends nothing.
        LinkedList<DnsRecord> candidates = GdmDnsDispatcher.getInstance().getCandidates(requestConfig.host);
        GdmOceanNetScene gdmOceanBelveRel = null;
        if(request instanceof GdmOceanNetScene){
            gdmOceanBelveRel = (GdmOceanNetScene)request;
        }
        StringBuilder connectChain = new StringBuilder();
        // Routable requests try each candidate in list order. Each attempt sets that record's IP
        // and tnet flag and replaces the headers with fresh common headers. It then picks engine
        // mode 0 for tnet or 1 for HTTP and sends. The first success marks the host good, caches
        // timing and stops; each failure marks the host bad and moves on.
        if (requestConfig.routable) {
            // 可以路由
            if (candidates != null && candidates.size() > 0) {
                for (int i = 0; i < candidates.size(); i++) {
                    DnsRecord record = candidates.get(i);
                    requestConfig.ip = record.ip;
                    requestConfig.tnetEnabled = record.tnetSupported;
                    ExtraParams.HeadersBuilder commonHeadersBuilder = new ExtraParams.HeadersBuilder();
                    CommonHeaderUtil.addCommonHeaders(AppContextHolder.getApplicationContext(),gdmOceanBelveRel, requestConfig.host, "" , commonHeadersBuilder);
                    builder.setHeaders(commonHeadersBuilder);

                    AccountSessionInfo sessionInfo = null;
                    // In strict mode the session is built before the engine mode for this
                    // candidate is set; otherwise it is built after. Both orders log the same
                    // router choice.
                    if (GdmNetConfig.getInstance().isStrictMode()) {
                        sessionInfo = builder.build();
                        if (requestConfig.tnetEnabled && record.tnetSupported) {
                            Logger2.info(TAG, request.getLogPrefix() + "Router tnet engine");
                            builder.setEngineMode(0);
                        } else {
                            Logger2.info(TAG, request.getLogPrefix() + "Router http engine");
                            builder.setEngineMode(1);
                        }
                    } else {
                        if (requestConfig.tnetEnabled && record.tnetSupported) {
                            Logger2.info(TAG, request.getLogPrefix() + "Router tnet engine");
                            builder.setEngineMode(0);
                        } else {
                            Logger2.info(TAG, request.getLogPrefix() + "Router http engine");
                            builder.setEngineMode(1);
                        }
                        sessionInfo = builder.build();
                    }
                    engineResponse = ConfigManager2.execute(sessionInfo);
                    // Each attempt appends its host to connectChain. Flag bit 2 records
                    // "host:accs|". Otherwise an engine type of 0 records "host:accs|host|" and
                    // any other engine type records "host|". For example, an HTTP failure on a
                    // then a success on b gives "a|b|".
                    if ((engineResponse.flags & 2) == 2) {
                        connectChain.append(engineResponse.host);
                        connectChain.append(":accs|");
                    } else {
                        if(sessionInfo.getEngineType() == 0){
                            connectChain.append(engineResponse.host);
                            connectChain.append(":accs|");
                        }
                        connectChain.append(engineResponse.host);
                        connectChain.append("|");
                    }

                    if (engineResponse.isSuccessful()) {
                        GdmDnsDispatcher.getInstance().updateStatus(engineResponse.host, true);
                        cacheResponse(sessionInfo, engineResponse);
                        break;
                    }else{
                        GdmDnsDispatcher.getInstance().updateStatus(engineResponse.host, false);
                    }
                }
            }
            // The start event is queued once after the loop, even when no candidate was tried.
            trackStart(request, "cosmos", null);
        } else {
            // Non-routable requests get the common headers only in debug builds. They always use
            // the HTTP engine (mode 1) and make exactly one attempt, caching timing only on
            // success.
            if(AppConfigHolder.getInstance().getAppConfig().isDebug()) {
                ExtraParams.HeadersBuilder commonHeadersBuilder = new ExtraParams.HeadersBuilder();
                CommonHeaderUtil.addCommonHeaders(AppContextHolder.getApplicationContext(),gdmOceanBelveRel, requestConfig.host, "", commonHeadersBuilder);
                builder.setHeaders(commonHeadersBuilder);
            }
            builder.setEngineMode(1);
            AccountSessionInfo accountSessionInfo = builder.build();
            engineResponse = ConfigManager2.execute(accountSessionInfo);
            if(engineResponse.isSuccessful()){
                cacheResponse(accountSessionInfo, engineResponse);
            }
            trackStart(request, "null", null);
        }

        if (engineResponse == null) {
            // No DNS candidate was tried, so the request fails with an error response.
            engineResponse = createErrorResponse(request.getApi(), "cosmos request: no address for " + requestConfig.host);
        }
        // The fallback error response also carries statistics, so connectChain (empty when nothing
        // was tried) and the elapsed wall-clock milliseconds are recorded for it as well.
        if (engineResponse.statistic != null) {
            engineResponse.statistic.connectChain = connectChain.toString();
            long total = System.currentTimeMillis() - start;
            engineResponse.statistic.totalCostTime = total;
            Logger2.info(TAG, request.getLogPrefix() + requestConfig.host + " take time:" + total);
        }
        return engineResponse;
    }

    /**
     * Expects sceneRequest, requestParams and the headers map to be non-null, since they are
     * dereferenced without checks.
     */
    public final void addRequestHeaders(FragmentLookup request, final RequestConfig requestConfig, AccountSessionInfo.Builder builder) {
        // Entries come from getHeaders(), and only when the headers map is non-empty. Entries with
        // null values are dropped.
        if(request.sceneRequest.requestParams.getHeaders().size() > 0){
            for(Map.Entry<String, String> header:request.sceneRequest.requestParams.getHeaders().entrySet()){
                if(header.getValue() != null) {
                    builder.addHeader(header.getKey(), header.getValue());
                }
            }
        }

        // Only routable requests get a fresh nonce header and, when the scene is signed, a
        // signature. The signature is computed over builder.getParams() after the scene headers
        // and nonce were added. A null or empty signature adds no header.
        if (requestConfig.routable) {
            builder.addHeader("_aop_nonce", ProxyGuard.generateNonce());
            if (request.isSigned()) {
                //添加签名关键信息
                String value = SignHelper.buildSign(AppContextHolder.getApplicationContext(), AppConfigHolder.getInstance().getSignConfig().getAppKey(), requestConfig.host, builder.getParams());
                if (value != null && value.length() > 0) {
                    builder.addHeader(SignHelper.getHeaderName(), value);
                }
            }
        }
    }

    /**
     * The key is a fresh nonce, so each successful mtop response adds a separate entry rather than
     * replacing one. Responses without statistics are not recorded.
     */
    public final void addToItemCache(EngineResponse engineResponse) {
        if (engineResponse.statistic != null) {
            GdmHttpItemCache.addItem(ProxyGuard.generateNonce(), engineResponse.statistic.apiTime, engineResponse.statusCode);
        }
    }

    /**
     * Caches only when the prepare callback set a cache key. In that case statistic must be
     * non-null because it is dereferenced. Flag bit 2 also records the first-data time.
     */
    public final void cacheResponse(AccountSessionInfo accountSessionInfo, EngineResponse engineResponse) {
        if (accountSessionInfo.getCacheKey() != null) {
            // cache
            if ((engineResponse.flags & 2) == 2) {
                GdmHttpItemCache.addItemWithFirstData(accountSessionInfo.getCacheKey(), engineResponse.statistic.apiTime, engineResponse.statusCode, engineResponse.statistic.firstDataTime);
            } else {
                GdmHttpItemCache.addItem(accountSessionInfo.getCacheKey(), engineResponse.statistic.apiTime, engineResponse.statusCode);
            }
        }
    }

    /**
     * Builds a provider only for GdmOceanNetScene. An exception from the factory is not caught
     * here. An IllegalArgumentException from getRequest, or a scene of another type, becomes an
     * error response from createErrorResponse. The connection type, when mtop statistics provide
     * one, is passed to the start event, which is always queued with gateway "mtop".
     */
    public final EngineResponse doMtopRequest(FragmentLookup request) {
        long totalTime = 0;
        if (sTimingEnabled) {
            totalTime = SystemClock.uptimeMillis();
        }
        // When timing is off, both totalTime and time stay 0 and the cost logs below are skipped.
        long time = totalTime;
        final MtopRequestProvider requestProvider = request instanceof GdmOceanNetScene ? MtopRequestBusinessFactory.create((GdmOceanNetScene) request) : null;
        EngineResponse engineResponse = null;
        if (sTimingEnabled) {
            long newTime = SystemClock.uptimeMillis();
            Logger2.info(TAG, "[" + request.getRequestId() + "] request api " + request.getApi() + " new MtopRequestBusiness cost " + (newTime - time) + "ms");
        }
        if (request instanceof GdmOceanNetScene) {
            try {
                engineResponse = requestProvider.getRequest();
            } catch (IllegalArgumentException e) {
                Logger2.error(TAG, "some else for BelveRel define");
                engineResponse = createErrorResponse(request.getApi(), "mtop request IllegalArgumentException: " + e.getMessage());
            }
        } else {
            engineResponse = createErrorResponse(request.getApi(), "mtop request IllegalArgumentException: " + "scene is not instanceof GdmOceanNetScene");
        }
        if (sTimingEnabled) {
            time = SystemClock.uptimeMillis();
        }
        String connectionType = null;
        if (engineResponse != null && engineResponse.mtopResponse != null) {
            MtopStatistics mtopStat = engineResponse.mtopResponse.getMtopStat();
            if (mtopStat != null && mtopStat.m() != null) {
                connectionType = mtopStat.m().connectionType;
            }
        }
        trackStartRequest(request, "mtop", requestProvider, connectionType);
        if (sTimingEnabled) {
            long newTime = SystemClock.uptimeMillis();
            Logger2.info(TAG, "[" + request.getRequestId() + "] request api " + request.getApi() + " trackStartRequest cost " + (newTime - time) + "ms");
        }
        if (sTimingEnabled) {
            long newTime = SystemClock.uptimeMillis();
            Logger2.info(TAG, "[" + request.getRequestId() + "] request api " + request.getApi() + " doMtopRequest cost " + (newTime - totalTime) + "ms");
        }
        return engineResponse;
    }

    /**
     * Builds a failed response that carries statistics, so the statistic-guarded branches in
     * execute and sendCosmosRequest still run for it. The api is the caller's fallback name and
     * the engine mode is MtopEngine, including for the cosmos fallback. The message is stored in
     * statistic.ip, which is where reportNetworkStats reads errorMessage from.
     */
    public final EngineResponse createErrorResponse(String fallbackApi, String msg) {
        EngineResponse engineResponse;
        engineResponse = new EngineResponse(8, "");
        engineResponse.statistic = new NetStatisticData();
        engineResponse.statistic.api = fallbackApi;
        engineResponse.statistic.engineMode = GdmEngineMode.MtopEngine;
        engineResponse.statistic.ip = msg;
        return engineResponse;
    }
}
