/*
 * Adapts the message kit's network layer to Mtop. Requests arrive either as ready MtopRequest
 * objects or as plain maps, are turned into MtopBusiness calls, and their results flow back
 * through the caller's listener. Before a request is started, asyncRequest, onAsyncRequest and
 * syncRequest each push the current session into the shared "INNER" Mtop instance through
 * fixAeSession, so the call carries the logged-in user. Map-based requests report each outcome as
 * a numeric code plus a result map. Their success or failure also goes to tracking events and, for
 * APIs with a usable name, to monitor rates and timing. MyRemoteBaseListener offers a blocking
 * handoff: one thread waits on a lock until a callback stores the response.
 */
package com.global.seller.center.business.message.connection;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.app.lib.core.foundation.log.LogUtil;
import base.app.lib.core.foundation.network.mtop.MtopBusinessFactory;
import base.app.lib.core.foundation.runtime.env.AppRuntimeUtils;
import base.app.lib.core.foundation.track.SessionUtil;
import base.kernel.module.api.service.ServiceManager;

import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.network.JsonObjectConvert;
import com.taobao.message.kit.network.MtopConnectionAdapter;
import com.taobao.message.kit.result.Result;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MsgMonitor;
import com.global.seller.center.middleware.net.NetworkUtils;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ErrorConstant;
import mtopsdk.mtop.util.MtopStatistics;

/**
 * 主要完成封装 mtop
 */
public class MtopConnectionImpl extends MtopConnectionAdapter {

    /**
     * Exposed through getLogTag so the anonymous listener in onAsyncRequest logs under the same
     * tag as the enclosing class.
     */
    private static String logTag = "MtopConnectionImpl";

    /**
     * Gates all monitor reporting by API name: null, "" and the literal text "null" give false,
     * while a name such as "mtop.foo.bar" gives true.
     */
    public static boolean isMonitoredApi(MtopConnectionImpl connection, String apiName) {
        return connection.isNonEmptyText(apiName);
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Copies the three trace identifiers and the domain from Mtop statistics into the log map.
     * When statistics are absent the map is left as is, so the event is still sent, just without
     * trace ids.
     */
    private void addTraceIds(Map<String, String> args, MtopStatistics mtopStatistics) {
        if (null != mtopStatistics) {
            args.put("eagleEyeTraceId", mtopStatistics.eagleEyeTraceId);
            args.put("serverTraceId", mtopStatistics.serverTraceId);
            args.put("clientTraceId", mtopStatistics.clientTraceId);
            args.put("domain", mtopStatistics.domain);
        }
    }

    /**
     * Registers the session service's session id and user id on the "INNER" Mtop instance so the
     * next request uses the current login. Without the service it only logs an error, and the
     * request proceeds with whatever session Mtop already holds. The debug line records only
     * whether a sid exists, never its value.
     */
    private void fixAeSession() {
        ISessionService service = ServiceManager.getInstance().getService(ISessionService.class);
        if (null != service) {
            LogUtil.logDebug(logTag, "fixAeSession, has sid: " + !TextUtils.isEmpty(service.getSessionId()));
            Mtop.instance("INNER", AppRuntimeUtils.getContext()).registerSessionInfo(service.getSessionId(), service.getUserId());
        } else {
            LogUtil.logError(logTag, "fixAeSession, sessionService is null");
        }
    }

    private boolean isNonEmptyText(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Treats the four-letter text "null" the same as a null or empty string.
        return !TextUtils.equals("null", text);
    }

    /**
     * Turns Mtop's asynchronous callbacks into a blocking wait. A caller thread blocks in lock(),
     * and whichever callback fires stores the response and wakes it under the same monitor.
     */
    public static class MyRemoteBaseListener implements IRemoteBaseListener {
        public final Object sync = new Object();
        /**
         * Stays null if lock() returns through timeout or interruption, so readers must check it
         * before use.
         */
        public MtopResponse mMtopResponse = null;

        private MyRemoteBaseListener() {
        }

        public void lock() {
            try {
                synchronized (this.sync) {
                    // Waits at most 60000 ms (60 s) and returns earlier when a callback calls
                    // notifyAll.
                    this.sync.wait(60000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * All three callbacks do the same thing: store the response under the lock and wake
         * waiters. The reader tells success from failure by inspecting the response itself.
         */
        public void onError(int requestType, MtopResponse responseData, Object handler) {
            synchronized (this.sync) {
                this.mMtopResponse = responseData;
                this.sync.notifyAll();
            }
        }

        public void onSuccess(int requestType, MtopResponse responseData, BaseOutDo basedata, Object handler) {
            synchronized (this.sync) {
                this.mMtopResponse = responseData;
                this.sync.notifyAll();
            }
        }

        public void onSystemError(int requestType, MtopResponse responseData, Object handler) {
            synchronized (this.sync) {
                this.mMtopResponse = responseData;
                this.sync.notifyAll();
            }
        }
    }

    @Override
    public void asyncRequest(MtopRequest mtopReq, final Class mOutDo, final IRemoteListener mtopListener) {
        // The business is created first, then the session is refreshed, then the listener is
        // registered and the request started with mOutDo as the output class.
        MtopBusiness mtopBusiness = getMtopBusiness(mtopReq);
        fixAeSession();
        mtopBusiness.registerListener(mtopListener).startRequest(mOutDo);
    }

    @Override
    public MtopBusiness getMtopBusiness(MtopRequest mtopRequest) {
        return MtopBusinessFactory.create(mtopRequest);
    }

    @Override
    public Map<String, Object> onSyncRequest(Map<String, Object> requestMto) {
        // Sends nothing and returns null; map-based requests are only served asynchronously
        // through onAsyncRequest.
        return null;
    }

    @Override
    public void onAsyncRequest(Map<String, Object> requestMto,
                               final IResultListener innerResultListener) {
        // Start time for the timeCostNew measure committed on success.
        final long beginTime = MsgKitTimeUtil.getCurrentTimeStamp();

        final MtopRequest mtopReq = new MtopRequest();
        mtopReq.setApiName((String) requestMto.get("apiName"));
        mtopReq.setVersion((String) requestMto.get("apiVersion"));
        // needEcode and needSession are applied only when the map holds a Boolean. Any other type,
        // or no entry, leaves the MtopRequest default.
        Object needEcode = requestMto.get("needEcode");
        if (needEcode instanceof Boolean) {
            mtopReq.setNeedEcode((Boolean) needEcode);
        }
        Object needSession = requestMto.get("needSession");
        if (needSession instanceof Boolean) {
            mtopReq.setNeedSession((Boolean) needSession);
        }
        mtopReq.setData((String) requestMto.get("requestData"));
        MtopBusiness mtopBusiness = getMtopBusiness(mtopReq);
        fixAeSession();
        onTrackMtopStartReq(mtopReq);
        // Only the exact lowercase string "post" selects POST; "POST", null or any other value
        // selects GET. The requestContext object is passed to reqContext, comes back to the
        // callbacks as handler, and is echoed into the result map under "requestContext".
        mtopBusiness.reqMethod("post".equals(requestMto.get("requestMode")) ? MethodEnum.POST : MethodEnum.GET).reqContext(requestMto.get("requestContext")).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo basedata, Object handler) {
                // A response that arrived but whose API call failed is routed to onError, so the
                // caller gets code 2000 in that case as well.
                if (mtopResponse.isApiSuccess()) {
                    onTrackMtopSuccess(mtopReq, mtopResponse);
                    // Success is reported with code 200. "responseData" holds JSON text only when
                    // the response has a data object, so callers must allow that key to be
                    // missing.
                    innerResultListener.onResult(200, new HashMap<String, Object>() {
                        {
                            put("retCode", mtopResponse.getRetCode());
                            put("responseCode", mtopResponse.getResponseCode());
                            if (null != mtopResponse.getDataJsonObject()) {
                                put("responseData", mtopResponse.getDataJsonObject().toString());
                            }
                            put("requestContext", handler);
                        }
                    });
                    if (isMonitoredApi(MtopConnectionImpl.this, mtopReq.getApiName())) {
                        MsgMonitor.commitSuccess("im", "mtop_request_rate", mtopReq.getApiName());
                        Map<String, String> dimension = new HashMap<>();
                        dimension.put("apiName", mtopReq.getApiName());
                        dimension.put("apiVersion", mtopReq.getVersion());
                        Map<String, Double> measure = new HashMap<>();
                        // Elapsed milliseconds since beginTime; for example, a begin of 1000 and a
                        // current time of 1350 give 350.0.
                        measure.put("timeCostNew", (double) (MsgKitTimeUtil.getCurrentTimeStamp() - beginTime));
                        MsgMonitor.commitStat("im", "mtop_request_cost_new", dimension, measure);
                    }
                } else {
                    onError(requestType, mtopResponse, handler);
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object handler) {
                // System errors share the ordinary error path, so they are tracked, reported and
                // logged identically.
                onError(requestType, mtopResponse, handler);
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object handler) {
                onTrackMtopError(mtopReq, mtopResponse);
                // Failures are reported with code 2000, with the same keys as success plus
                // "retMsg".
                innerResultListener.onResult(2000, new HashMap<String, Object>() {
                    {
                        put("retCode", mtopResponse.getRetCode());
                        put("responseCode", mtopResponse.getResponseCode());
                        if (null != mtopResponse.getDataJsonObject()) {
                            put("responseData", mtopResponse.getDataJsonObject().toString());
                        }
                        put("retMsg", mtopResponse.getRetMsg());
                        put("requestContext", handler);
                    }
                });

                if (isMonitoredApi(MtopConnectionImpl.this, mtopReq.getApiName())) {
                    String netErrorCode = mtopResponse.getRetCode();
                    /* Alarm Rate. */
                    if (ErrorConstant.isNetworkError(netErrorCode) && NetworkUtils.isNetworkAvailable(Env.getApplication())) {
                        netErrorCode = "NETWORK_AVALIABLE_BUT_MTOP_RETURN_NETWORK_ERROR";
                    }
                    MsgMonitor.commitFail("im", "mtop_request_rate", mtopReq.getApiName(), netErrorCode, mtopResponse.getRetMsg());
                }
                LogUtil.logError(getLogTag(),
                        "api: " + mtopReq.getApiName() + ", retCode:"
                                + mtopResponse.getRetCode() + ", msg:"
                                + mtopResponse.getRetMsg());

            }
        }).startRequest();
    }

    @Override
    public Result syncRequest(MtopRequest mtopRequest, Class outClass,
                              JsonObjectConvert jsonObjectConvert, boolean resultModel) {
        fixAeSession();
        // Refreshes the session before delegating, the same as the asynchronous paths.
        return super.syncRequest(mtopRequest, outClass, jsonObjectConvert, resultModel);
    }


    @Override
    public void onTrackMtopError(@NonNull MtopRequest mtopReq, @Nullable MtopResponse mtopResp) {
        // Nothing is tracked without a response. Any exception while building or sending the event
        // is printed and swallowed, so tracking never interrupts the result callback. "api" joins
        // name and version with "$"; for example, "mtop.a.b" and "1.0" give "mtop.a.b$1.0".
        if (null == mtopResp) {
            return;
        }
        try {
            Map<String, String> log = new HashMap<>();
            log.put("api", mtopReq.getApiName() + "$" + mtopReq.getVersion());
            addTraceIds(log, mtopResp.getMtopStat());
            log.put("mtopStatusCode", String.valueOf(mtopResp.getResponseCode()));
            log.put("mtopRetCode", mtopResp.getRetCode());
            log.put("mtopRetErrMsg", mtopResp.getRetMsg());
            SessionUtil.trackEvent("Page_Extend", "IM_Network_Error", log);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTrackMtopSuccess(@NonNull MtopRequest mtopReq, @Nullable MtopResponse mtopResp) {
        if (null == mtopResp) {
            return;
        }
        try {
            Map<String, String> log = new HashMap<>();
            log.put("api", mtopReq.getApiName() + "$" + mtopReq.getVersion());
            log.put("mtopStatusCode", String.valueOf(mtopResp.getResponseCode()));
            addTraceIds(log, mtopResp.getMtopStat());
            SessionUtil.trackEvent("Page_Extend", "IM_Network_Success", log);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
