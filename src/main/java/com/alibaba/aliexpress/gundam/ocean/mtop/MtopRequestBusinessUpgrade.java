/*
 * Turns a GdmOceanNetScene into an mtop call and turns the call's result into an EngineResponse.
 * The constructor prepares everything in a fixed order: it adds security data, rewrites the api
 * name and version through ApiRouteConfig, runs the GlobalContext pre-execute hook, converts the
 * scene to an MtopRequest and builds the MtopBusiness, so getRequest must only be called after
 * construction. getRequest then makes either a blocking synchronous call or an asynchronous call
 * that waits on an MtopListenerImpl. It copies timing stats into the scene's TaskStats and
 * converts the response, retrying once with longer timeouts on a network error. Duplicate async
 * requests can share one listener through MtopBusinessCache.
 */
package com.alibaba.aliexpress.gundam.ocean.mtop;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;
import com.bralelix.service.task.task.TaskStats;
import com.bralelix.service.utils.Logger2;
import com.bralelix.service.utils.StringUtils;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.lang.reflect.Field;
import java.util.Map;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.network.domain.NetworkStats;

import appconfig.AppConfigHolder;
import debug.DebugConfig;
import app.net.request.EngineResponse;
import app.mtop.MtopRequestProvider;
import app.security.sign.RequestSecurity;
import network.GlobalContext;

import org.json.JSONObject;

public class MtopRequestBusinessUpgrade implements MtopRequestProvider {
    public GdmOceanNetScene scene;
    /**
     * Set once this instance hands the request to the network, through startRequest or
     * syncRequest, and copied into the EngineResponse's extraInfo. It stays false when an async
     * request only waits on another request's listener.
     */
    public boolean requestSent;
    public MtopBusiness mtopBusiness;
    /**
     * Created lazily by asyncRequestMtop and kept for later calls on this instance. When duplicate
     * requests are combined, it may be the same object another instance uses.
     */
    public MtopListenerImpl mtopListener;
    /**
     * Read once when the class loads; when it is false, every timing block is skipped and the
     * t0/t1 values stay 0.
     */
    public static boolean debugLog = DebugConfig.enabled;

    public MtopRequestBusinessUpgrade(GdmOceanNetScene request) {
        long t1 = 0;
        long t0 = debugLog ? SystemClock.uptimeMillis() : 0;
        this.requestSent = false;
        this.scene = request;
        if (debugLog) t1 = SystemClock.uptimeMillis();
        RequestSecurity.addSecurityData(scene);
        if (debugLog) {
            long t2 = SystemClock.uptimeMillis();
            Logger2.info("Network.MtopRequestBusinessUpgrade", "GdmMteeUtil.addSecurityDataForMtop cost " + (t2 - t1) + "ms");
            t1 = t2;
        }

        if (debugLog) t1 = SystemClock.uptimeMillis();
        MtopRequestParser toMtopRequest = new MtopRequestParser();
        //可能要变更mtop api
        mapNewMtopApi();
        if (debugLog) {
            long t2 = SystemClock.uptimeMillis();
            Logger2.info("Network.MtopRequestBusinessUpgrade", "mapNewMtopApi cost " + (t2 - t1) + "ms");
            t1 = t2;
        }

        GlobalContext.getInstance().onPreExecute(scene);

        if (debugLog) t1 = SystemClock.uptimeMillis();
        MtopRequest mtopRequest = toMtopRequest.toMtopRequest(scene);
        if (debugLog) {
            long t2 = SystemClock.uptimeMillis();
            Logger2.info("Network.MtopRequestBusinessUpgrade", "belveRel2MtopRequest cost " + (t2 - t1) + "ms");
            t1 = t2;
        }

        mtopBusiness = generateMtopBusiness(scene, mtopRequest);
        if(debugLog) {
            long t2 = SystemClock.uptimeMillis();
            Logger2.info("Network.MtopRequestBusinessUpgrade", "generateMtopBusiness cost " + (t2 - t1) + "ms");
            Logger2.info("Network.MtopRequestBusinessUpgrade","MtopRequestBusinessUpgrade() cost " + (t2 - t0) + "ms");
        }
    }

    @Override
    public EngineResponse getRequest() {
        try {
            // Task stats are optional, and every write to them below is guarded by a null check.
            TaskStats task = scene.getTaskStats();
            boolean requestSync = false;
            if(task!=null){
                task.mtopRequestTime = SystemClock.uptimeMillis();
            }
            if(debugLog){
                Logger2.info("Network.MtopRequestBusinessUpgrade", "[" + scene.getRequestTag() + "] mtopApi " + scene.getApiName());
                Logger2.info("Network.MtopRequestBusinessUpgrade", "[" + scene.getRequestTag() + "] header begin:=====================");
                Map<String,String> headers = null;
                if(mtopBusiness!=null && mtopBusiness.mtopProp!=null){
                    headers = mtopBusiness.mtopProp.requestHeaders;
                }
                if(headers!=null){
                    for(String key :headers.keySet()){
                        Logger2.info("Network.MtopRequestBusinessUpgrade","[" + scene.getRequestTag() + "]    "+(key+":  ")+headers.get(key));
                    }
                }
                Logger2.info("Network.MtopRequestBusinessUpgrade", "[" + scene.getRequestTag() + "] header end:=====================");
            }
            MtopResponse response = null;
            // Scenes with the SERVER_SETTING cache policy, which also call useCache() in
            // generateMtopBusiness, take the async path even when they are not async, where
            // MtopListenerImpl can handle cache callbacks. All other non-async scenes block in
            // syncRequest.
            if ((scene.getCachePolicyType().equals(GdmOceanNetScene.GdmOceanBelveRelCachePolicyTypeEnum.SERVER_SETTING)) || scene.isAsyncRequest()) {
                //异步
                long t1 = 0;
                if(debugLog) t1 = SystemClock.uptimeMillis();
                response = asyncRequestMtop(mtopBusiness);
                if(debugLog)t1 = SystemClock.uptimeMillis()-t1;
                if(debugLog)Logger2.info("Network.MtopRequestBusinessUpgrade", "[" + scene.getRequestTag() + "] request api " + scene.getApiName() + " asyncRequestMtop cost " + t1 + "ms");
            } else {
                //同步
                requestSync = true;
                long t1 = 0;
                if(debugLog) t1 = SystemClock.uptimeMillis();
                response = syncRequestMtop(mtopBusiness);
                if(debugLog) t1 = SystemClock.uptimeMillis()-t1;
                if(debugLog) Logger2.info("Network.MtopRequestBusinessUpgrade", "[" + scene.getRequestTag() + "] request api " + scene.getApiName() + " syncRequestMtop cost " + t1 + "ms");
            }
            // The end time and the sync flag are recorded even for a null response; the detailed
            // timings are copied only when the response carries stats.
            if(task!=null){
                task.isSyncRequestMtop = requestSync;
                task.mtopRequestEndTime = SystemClock.uptimeMillis();
                if (response != null) {
                    mtopsdk.mtop.util.f_2 mtopStat = response.getMtopStat();
                    if (mtopStat != null) {
                        task.mtopTotalTime = mtopStat.a_5;
                        task.mtopNetTotalTime = mtopStat.b_5;
                        task.mtopWaitExecuteTime = mtopStat.c_5;
                        task.mtopComputeWuaTime = mtopStat.l_3;
                        task.mtopComputeMiniWuaTime = mtopStat.m_3;
                        NetworkStats mtopNetworkStats = mtopStat.m();
                        if(mtopNetworkStats!=null){
                            task.firstDataTime = mtopNetworkStats.firstDataTime;
                            task.serverRT = mtopNetworkStats.serverRT;
                            task.recDataTime = mtopNetworkStats.recDataTime;
                            task.host = mtopNetworkStats.host;
                            task.ip_port = mtopNetworkStats.ip_port;
                            task.isSSL = mtopNetworkStats.isSSL;
                            task.connectionType = mtopNetworkStats.connectionType;
                            task.oneWayTime_ANet = mtopNetworkStats.oneWayTime_ANet;
                            task.sendWaitTime = mtopNetworkStats.sendWaitTime;
                            task.processTime = mtopNetworkStats.processTime;
                            task.sendSize = mtopNetworkStats.sendSize;
                            task.recvSize = mtopNetworkStats.recvSize;
                            task.dataSpeed = mtopNetworkStats.dataSpeed;
                            task.retryTimes = mtopNetworkStats.retryTimes;
                        }
                    }
                }
            }

            long t0 = 0;
            if(debugLog) t0 = SystemClock.uptimeMillis();
            EngineResponse gdmResponse = generateGundamResponse(scene, response, mtopBusiness);
            if(debugLog) {
                t0 = SystemClock.uptimeMillis() - t0;
                Logger2.info("Network.MtopRequestBusinessUpgrade", "[" + scene.getRequestTag() + "]request api " + scene.getApiName() + " generateGundamResponse cost " + t0 + "ms");
            }
            return gdmResponse;
        } catch (NoSuchFieldError exception) {
            Logger2.error("Network.MtopRequestBusinessUpgrade", "[" + scene.getRequestTag() + "]"+" request api " + scene.getApiName() + " exception: " + exception);
            return new EngineResponse(8, "", 1000, 500);
        } catch (NoClassDefFoundError exception) {
            Logger2.error("Network.MtopRequestBusinessUpgrade", "[" + scene.getRequestTag() + "]"+" request api " + scene.getApiName() + " exception: " + exception);
            return new EngineResponse(8, "", 1000, 500);
        } catch (Exception e) {
            Logger2.error("Network.MtopRequestBusinessUpgrade", "[" + scene.getRequestTag() + "]"+" request api " + scene.getApiName() + " exception: " + e);
            return new EngineResponse(8, "", 1000, 500);
        }

    }

    /**
     * Records which callback the listener handled last; NONE means no pair of callbacks is in
     * progress, or a pair has just completed.
     */
    public enum MtopCallbackType{
        NONE,
        OnCached,
        OnFinished
    }

    /**
     * Receives both the cache callback and the network callback for one request. The thread
     * waiting in asyncRequestMtop wakes on whichever comes first. When the other kind then
     * arrives, it is dropped and the state resets to NONE. A late onFinished keeps the delivered
     * response; a late onCached clears it.
     */
    public class MtopListenerImpl implements MtopCallback.MtopFinishListener, MtopCallback.MtopCacheListener {

        public MtopResponse mtopResponse;
        /**
         * A Boolean wrapper that is auto-unboxed in the checks; it becomes true after the first
         * callback of a cache/network pair has been delivered.
         */
        public Boolean hasCallbackAlready = false;
        private MtopCallbackType lastCallbackType = MtopCallbackType.NONE;
        /**
         * Copied from mtopBusiness.mtopProp.useCache when the listener is created; when it is
         * false, cache callbacks are discarded.
         */
        public Boolean useCache;

        public MtopListenerImpl(boolean _useCache){
            useCache = _useCache;
        }

        @Override
        public void onFinished(MtopFinishEvent event, Object o) {
            Logger2.info("Network.MtopRequestBusinessUpgrade", "AsyncReq: [onFinished]lastCallbackType: " + lastCallbackType);
            // This is the network result arriving after the cache has already answered, so the
            // state resets without notifying the waiter or replacing the stored response.
            if(hasCallbackAlready && lastCallbackType==MtopCallbackType.OnCached) {
                Logger2.error("Network.MtopRequestBusinessUpgrade", "AsyncReq: [onFinished] hasCallbackAlready");
                hasCallbackAlready = false;
                lastCallbackType = MtopCallbackType.NONE;
                return;
            }
            MtopResponse response = event.getMtopResponse();
            // The response is stored before the lock is taken, so a waiter either finds it
            // non-null when it checks or is woken by the notifyAll below.
            mtopResponse = response;
            synchronized (this) {
                try {
                    Logger2.info("Network.MtopRequestBusinessUpgrade", "AsyncReq: [onFinished] notify from: " + mtopResponse.getSource());
                    this.notifyAll();
                    // Only the first callback of a pair sets the flag. For example, onFinished
                    // from NONE sets it true, and a later onCached then sees OnFinished together
                    // with the flag and is dropped.
                    if(lastCallbackType==MtopCallbackType.OnCached || lastCallbackType==MtopCallbackType.NONE) {
                        hasCallbackAlready = true;
                    }
                    lastCallbackType = MtopCallbackType.OnFinished;
                } catch (Exception e) {
                    Logger2.error("Network.MtopRequestBusinessUpgrade", "AsyncReq: [onFinished] notify error");
                }
            }
        }

        @Override
        public void onCached(MtopCacheEvent event, Object o) {
            Logger2.info("Network.MtopRequestBusinessUpgrade", "AsyncReq: [onCached]lastCallbackType: " + lastCallbackType);
            // With caching off, every cache callback is dropped and also clears any stored
            // response and state.
            if(!useCache){
                Logger2.error("Network.MtopRequestBusinessUpgrade","AsyncReq: [onCached] don't use cache");
                hasCallbackAlready = false;
                lastCallbackType = MtopCallbackType.NONE;
                mtopResponse = null;
                return;
            }
            if(hasCallbackAlready && lastCallbackType==MtopCallbackType.OnFinished) {
                Logger2.error("Network.MtopRequestBusinessUpgrade", "AsyncReq: [onCached] hasCallbackAlready");
                hasCallbackAlready = false;
                lastCallbackType = MtopCallbackType.NONE;
                mtopResponse = null;
                return;
            }
            // Otherwise the cached response is stored and wakes the waiter just as a network
            // result does, so a cached answer can end the wait before the network replies.
            MtopResponse response = event.getMtopResponse();
            mtopResponse = response;
            synchronized (this) {
                try {
                    Logger2.info("Network.MtopRequestBusinessUpgrade", "AsyncReq: [onCached] notify" + "[fromCache] " + mtopResponse.getSource());
                    this.notifyAll();
                    if(lastCallbackType==MtopCallbackType.OnFinished || lastCallbackType==MtopCallbackType.NONE) {
                        hasCallbackAlready = true;
                    }
                    lastCallbackType = MtopCallbackType.OnCached;
                } catch (Exception e) {
                    Logger2.error("Network.MtopRequestBusinessUpgrade", "AsyncReq: [onCached] notify error");
                }
            }
        }
    }

    /**
     * do mtop async request
     */
    public final MtopResponse asyncRequestMtop(MtopBusiness mtopBusiness) {
        MtopResponse mtopResponse = null;
        boolean needStartNetTask = true;
        Logger2.info("Network.MtopRequestBusinessUpgrade", "AsyncReq: start");
        // When this instance already has a listener from an earlier call, the lookup is skipped
        // and needStartNetTask stays true, so the request starts again with the same listener.
        if(mtopListener==null) {
            Logger2.info("Network.MtopRequestBusinessUpgrade", "AsyncReq: new mtopListener");
            //是否启动了合并请求，如果需要，从MtopBusinessCache中获取，如果没有，则说明是第一次请求，需要存储到MtopBusinessCache，以便下次maybe合并
            if(scene.isAsyncRequest() && GdmNetConfig.getInstance().isCombineDuplicatedRequests()) {
                Logger2.info("Network.MtopRequestBusinessUpgrade", "AsyncReq: Need Combine Duplicated Requests");
                // A listener found in MtopBusinessCache for this scene was registered by an
                // earlier request, so this call only waits on that listener and starts no network
                // task of its own.
                mtopListener = (MtopListenerImpl) MtopBusinessCache.getInstance().get(scene);
                if (mtopListener != null) {
                    Logger2.info("Network.MtopRequestBusinessUpgrade", "AsyncReq: has mtopListener already");
                    needStartNetTask = false;
                } else {
                    needStartNetTask = true;
                    mtopListener = new MtopListenerImpl(mtopBusiness.mtopProp.useCache);
                    MtopBusinessCache.getInstance().put(scene, mtopListener);
                    Logger2.info("Network.MtopRequestBusinessUpgrade", "AsyncReq: new mtopListener from local");
                }
            }else{
                mtopListener = new MtopListenerImpl(mtopBusiness.mtopProp.useCache);
                Logger2.info("Network.MtopRequestBusinessUpgrade", "AsyncReq: new mtopListener from local");
            }
        }

        if(needStartNetTask) {
            //没有合并请求的才需要启动网络
            Logger2.info("Network.MtopRequestBusinessUpgrade", "AsyncReq: start asyncRequest");
            // The listener is written by reflection into the field named "listener" declared on
            // the superclass of mtopBusiness's runtime class, so callbacks from startRequest reach
            // it. A failure there is only logged.
            setSuperClassField("listener", mtopBusiness, mtopListener);
            mtopBusiness.startRequest();
            requestSent = true;
        }
        // Waits at most 30000 ms, and only when no response is stored yet; a listener that already
        // holds a response, such as a shared one whose request finished earlier, returns at once.
        synchronized (mtopListener) {
            try {
                //用锁等待回调，防止锁死，最多等待30*1000ms时间
                if (mtopListener.mtopResponse == null) {
                    mtopListener.wait(30*1000);
                }
            } catch (Exception e) {
                Logger2.logThrowable("Network.MtopRequestBusinessUpgrade", e);
            }
        }
        mtopResponse = mtopListener.mtopResponse;
        // Scenes that don't ask to keep the listener remove their cache entry after the wait, so a
        // later duplicate starts a fresh request.
        if(!scene.shouldKeepListener()) {
            MtopBusinessCache.getInstance().remove(scene);
        }
        if(!needStartNetTask){
            //复用已有监听器的结果，标记为缓存来源
            mtopResponse.setSource(MtopResponse.ResponseSource.FRESH_CACHE);
        }
        Logger2.info("Network.MtopRequestBusinessUpgrade", "AsyncReq: [callback] from: " + mtopResponse.getSource());
        return mtopResponse;
    }

    /**
     * do mtop sync request
     */
    public final MtopResponse syncRequestMtop(MtopBusiness mtopBusiness) {
        // Blocks the calling thread until MtopBusiness returns; if syncRequest throws, requestSent
        // stays false and getRequest returns its error response.
        MtopResponse mtopResponse = mtopBusiness.syncRequest();
        requestSent = true;
        return mtopResponse;
    }

    public final EngineResponse generateGundamResponse(GdmOceanNetScene scene, MtopResponse mtopResponse, MtopBusiness mtopRequestBusiness) {
        // Dumps the response body in debug builds only; any Throwable here, including one from a
        // null response, is swallowed so that the conversion below still runs.
        try {
            if (AppConfigHolder.getInstance().getAppConfig().isDebug()) {
                String dataStr = "";
                JSONObject data = mtopResponse.getDataJsonObject();
                if (data != null) {
                    dataStr = data.toString();
                }
                Logger2.info("Network.MtopRequestBusinessUpgrade", "[" + scene.getRequestTag() + "]"+" request api " + scene.getApiName() + " mtop response retCode: " + mtopResponse.getRetCode() + " retMsg: " + mtopResponse.getRetMsg() + " data: " + dataStr);
            }
        } catch (Throwable throwable) {
            
        }
        try {
            Logger2.info("Network.MtopRequestBusinessUpgrade", "[" + scene.getRequestTag() + "]"+" request api " + scene.getApiName() + " mtop response retCode " + mtopResponse.getRetCode());
            // A network-error retCode triggers one more synchronous attempt with 15-second
            // timeouts, and that result is returned directly, bypassing the extraInfo update
            // below.
            if (StringUtils.isEqual(mtopResponse.getRetCode(), "ANDROID_SYS_NETWORK_ERROR")) {
                return syncRequestWithTimeout(scene, mtopRequestBusiness);
            }
        } catch (Exception exception) {
            Logger2.logThrowable("Network.MtopRequestBusinessUpgrade", exception);
        }

        // Reached for every other retCode, and also when the check above throws; requestSent tells
        // the caller whether this instance sent the request itself.
        EngineResponse engineResponse = new MtopResponseParser().toGundamResponse(mtopResponse, scene);
        engineResponse.extraInfo.requestSent = requestSent;
        return engineResponse;
    }

    public final MtopBusiness generateMtopBusiness(GdmOceanNetScene scene, MtopRequest request) {


        long t0 = 0;
        if(debugLog) t0 = SystemClock.uptimeMillis();
        long start = t0;
        Mtop mtopInstance = Mtop.instance("INNER", anet.channel.g_2.d(), anet.channel.g_2.j());
        if(debugLog) Logger2.info("Network.MtopRequestBusinessUpgrade","Mtop.instance cost " + (SystemClock.uptimeMillis() - t0) + "ms");
        // Only a method equal to "POST" selects POST; every other value falls back to GET.
        MethodEnum method = StringUtils.isEqual(scene.getMethod(), "POST") ? MethodEnum.POST : MethodEnum.GET;
        if(debugLog) t0 = SystemClock.uptimeMillis();
        String userInfo = scene.getUserInfo();
        MtopBusiness mtopBusiness = MtopBusiness.build(mtopInstance, request, anet.channel.g_2.j())
                .headers(MtopHeaderBuilder.getInstance().collectHeaders(scene))
                .reqMethod(method);
        if(!TextUtils.isEmpty(userInfo)) {
            mtopBusiness.setUserInfo(userInfo);
        }
        if(debugLog) Logger2.info("Network.MtopRequestBusinessUpgrade","mtopInstance.build cost " + (SystemClock.uptimeMillis() - t0) + "ms");
        // Uses the same SERVER_SETTING check as getRequest: these requests call useCache() and are
        // also sent down the async path.
        if ((scene.getCachePolicyType().equals(GdmOceanNetScene.GdmOceanBelveRelCachePolicyTypeEnum.SERVER_SETTING))) {
            mtopBusiness.useCache();
        }

        // The host is used only to build the biz-ext header string; a custom domain also sends the
        // request itself to that domain through setCustomDomain.
        String host;
        if (!TextUtils.isEmpty(scene.getCustomDomain())) {
            host = scene.getCustomDomain();
            mtopBusiness.setCustomDomain(host);
        } else {
            host = mtopInstance.l().a_24.a(mtopInstance.l().a_14);
        }

        if(debugLog) t0 = SystemClock.uptimeMillis();
        String headerStr = MtopHeaderBuilder.getInstance().buildHeaderString(scene, host);
        if(debugLog) Logger2.info("Network.MtopRequestBusinessUpgrade","getHeaderStr cost " + (SystemClock.uptimeMillis() - t0) + "ms");
        mtopBusiness.setReqBizExt(headerStr);
        // Retryable scenes get a retry count of 3; other scenes keep MtopBusiness's default.
        if (scene.needRetry()) {
            mtopBusiness.retryTime(3);
        }

        // Debug query parameters and headers are added only in debug mode when an environment is
        // set and is not online; a null environment skips them.
        if(GdmNetConfig.getInstance().isDebugMode() && GdmNetConfig.getInstance().getEnvMode2()!=null &&!GdmNetConfig.getInstance().getEnvMode2().isOnline()){
            // 非线上环境下，才会影响mtop
            Map<String,String> params = GdmNetConfig.getInstance().getDebugQueryParams();
            if(params!=null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if(entry==null)continue;
                    mtopBusiness.addHttpQueryParameter(entry.getKey(),entry.getValue());
                }
            }
            // Applied after the headers from MtopHeaderBuilder, through a second headers call on
            // the same builder.
            Map<String,String> headers = GdmNetConfig.getInstance().getDebugHeaders();
            if(headers!=null && !headers.isEmpty()){
                mtopBusiness.headers(headers);
            }
        }

        if(debugLog) Logger2.info("Network.MtopRequestBusinessUpgrade","generateMtopBusiness cost " + (SystemClock.uptimeMillis() - start) + "ms");
        return mtopBusiness;
    }

    public final EngineResponse syncRequestWithTimeout(GdmOceanNetScene scene, MtopBusiness mtopRequestBusiness) {
        try {
            // Sets 15000 ms for both the connect and socket timeouts on the same MtopBusiness that
            // just failed, replacing its earlier settings before the second syncRequest.
            int timeout = 15 * 1000;
            mtopRequestBusiness.setConnectionTimeoutMilliSecond(timeout);
            mtopRequestBusiness.setSocketTimeoutMilliSecond(timeout);
            MtopResponse response = mtopRequestBusiness.syncRequest();
            return new MtopResponseParser().toGundamResponse(response, scene);
        } catch (NoSuchFieldError exception) {
            return new EngineResponse(8, "", 1000, 500);
        } catch (NoClassDefFoundError exception) {
            return new EngineResponse(8, "", 1000, 500);
        } catch (Exception e) {
            Logger2.logThrowable("Network.MtopRequestBusinessUpgrade", e);
            return new EngineResponse(8, "", 1000, 500);
        }
    }

    public final void mapNewMtopApi() {
        // With a route "mtop.new.api/2.0", the scene becomes api "mtop.new.api" and version "2.0",
        // and the task is named "mtop.new.api$2.0". Without a route the original values stay, and
        // a blank version becomes "1.0".
        String mappedApiConfig = ApiRouteConfig.getInstance().getRoute(scene.getApiName(), scene.getApiVersion());
        String data[];
        String api,v;
        if (mappedApiConfig != null) {
            // Only the first two parts are used, so extra slashes leave a tail that is ignored. A
            // route without a slash throws, and that exception leaves the constructor.
            data = splitApiConfig(mappedApiConfig);
            api = data[0];
            v = data[1];
        }else{
            api = scene.getApiName();
            v = scene.getApiVersion();
        }
        if (StringUtils.isBlank(v)) {
            v = "1.0";
        }
        TaskStats task = scene.getTaskStats();
        if(task!=null){
            task.setName(api+"$"+v);
        }
        scene.setApiName(api);
        scene.setApiVersion(v);
    }

    public final String[] splitApiConfig(String config) {
        if (config.contains("/")) {
            // The limit of -1 keeps trailing empty strings, so "mtop.x/" gives two elements,
            // data[1] exists, and the empty version then falls back to "1.0".
            return config.split("/", -1);
        }
        Logger2.error("Network.MtopRequestBusinessUpgrade","error for orange api config");
        throw new IllegalArgumentException("api config value not with /");
    }

    public final void setSuperClassField(String fieldName, Object origin, Object value) {
        try {
            // Looks only at fields declared directly on the immediate superclass of origin's
            // runtime class; on any reflection failure the error is logged and the field keeps its
            // old value.
            Field field = origin.getClass().getSuperclass().getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(origin, value);
        } catch (Exception e) {
            Logger2.logThrowable("Network.MtopRequestBusinessUpgrade", e, "setSuperClassField error");
        }
    }

    @Override
    public MtopBuilder getMtopBuilder(){
        // Returns the MtopBusiness built in the constructor, which serves as the MtopBuilder for
        // callers of the provider interface.
        return mtopBusiness;
    }
}
