/*
 * Turns failed network requests into BUSINESS_ERROR tracking events and error log lines.
 * handleRequestError asks ApiRouteConfig whether the request's API name and version have a route:
 * if so, handleResultError takes the URL, ip and api from the request's own statistics, otherwise
 * handleError parses them out of the exception's trackUrl. Both fill a BusinessErrorInfo taken
 * from the shared errorPool through obtain(), then pass it to report(). report() sends the
 * non-empty fields and hands the instance back to the pool, so each instance goes through obtain,
 * fill and report exactly once.
 */
package com.bralelix.common.util;

import android.text.TextUtils;

import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException;
import com.alibaba.aliexpress.gundam.ocean.mtop.ApiRouteConfig;
import com.bralelix.common.apibase.exception.AeNeedLoginException;
import com.bralelix.common.apibase.exception.AeResultException;
import com.bralelix.common.io.net.akita.exception.AkInvokeException;
import com.bralelix.common.io.net.akita.exception.AkServerStatusException;

import app.net.request.NetStatisticData;
import app.belverel.BaseBelveRel;
import app.monitor4.TrackUtil;
import com.bralelix.service.utils.Logger2;

import java.util.HashMap;
import java.util.Map;

public class BusinessErrorTracker {
    /**
     * Holds at most 10 released instances; acquire() returns null when the pool is empty, and
     * androidx SimplePool.release throws IllegalStateException for an instance already in the
     * pool, so an info must not be reported twice.
     */
    public static androidx.core.util.Pools.SimplePool<BusinessErrorInfo> errorPool = new androidx.core.util.Pools.SimplePool<>(10);

    /**
     * Mutable carrier whose public fields map one-to-one to event arguments of the same name in
     * report().
     */
    public static class BusinessErrorInfo {
        public String code;
        public String serverErrorCode;
        public String trackUrl;
        public String traceId;
        public String host;
        public String apiName;
        public String ip;
        public String message;
        public String stack;

        /**
         * Resets every field, including stack, so a reused instance keeps nothing from its
         * previous use.
         */
        public void clear() {
            this.code = null;
            this.serverErrorCode = null;
            this.trackUrl = null;
            this.traceId = null;
            this.host = null;
            this.apiName = null;
            this.message = null;
            this.ip = null;
            this.stack = null;
        }

        /**
         * Only clears the fields; returning the instance to errorPool is done separately in
         * report().
         */
        public void recycle() {
            this.clear();
        }
    }

    /**
     * Joins every entry with a non-null key as key=value&, keeping the trailing ampersand, and a
     * null value prints as "null"; for example {a=1, b=2} gives "a=1&b=2&" in map order. A null or
     * empty map returns null, so callers leave off the question mark.
     */
    public static String buildQuery(BaseBelveRel baseBelveRel) {
        Map<String, String> queryParams = baseBelveRel.requestContext.queryParams.toMap();
        if (queryParams != null && queryParams.size() > 0) {
            StringBuilder queryBuilder = new StringBuilder(queryParams.size() * 20);
            for (Map.Entry<String, String> param : queryParams.entrySet()) {
                if (param != null && param.getKey() != null) {
                    queryBuilder.append(param.getKey() + "=" + param.getValue());
                    queryBuilder.append("&");
                }
            }
            return queryBuilder.toString();
        }
        return null;
    }

    /**
     * Falls back to a new instance when errorPool.acquire() returns null. clear() runs on both paths.
     */
    public static BusinessErrorInfo obtain() {
        BusinessErrorInfo info = errorPool.acquire();
        if (info == null) {
            info = new BusinessErrorInfo();
        }
        info.clear();
        return info;
    }

    /**
     * Only non-empty fields become event arguments. After this call, info is handed back to
     * errorPool.release and cleared, so callers must not read it again.
     */
    public static void report(BusinessErrorInfo info) {
        Map<String, String> args = new HashMap<>();
        if (!TextUtils.isEmpty(info.code))
            args.put("code", info.code);
        if (!TextUtils.isEmpty(info.trackUrl))
            args.put("trackUrl", info.trackUrl);
        if (!TextUtils.isEmpty(info.traceId))
            args.put("traceId", info.traceId);
        if (!TextUtils.isEmpty(info.host))
            args.put("host", info.host);
        if (!TextUtils.isEmpty(info.apiName))
            args.put("apiName", info.apiName);
        if (!TextUtils.isEmpty(info.ip))
            args.put("ip", info.ip);
        if (!TextUtils.isEmpty(info.message))
            args.put("message", info.message);
        if (!TextUtils.isEmpty(info.stack))
            args.put("stack", info.stack);
        if (!TextUtils.isEmpty(info.serverErrorCode))
            args.put("serverErrorCode", info.serverErrorCode);

        // Errors from APIs whose name contains listAkamaiEdgeIp or dns.get are neither tracked nor
        // logged, but the instance still goes back to the pool below.
        if (info.apiName != null
                && (info.apiName.contains("listAkamaiEdgeIp") || info.apiName.contains("dns.get"))) {
            // not report
        } else {
            TrackUtil.trackPropertiesEvent("BUSINESS_ERROR", args);
            Logger2.error("BusinessErrorTrack", args.toString());
        }
        // Release comes before recycle, so the pooled instance is cleared only after it is back in
        // the pool.
        errorPool.release(info);
        info.recycle();
    }

    /**
     * 请求异常
     * @param throwable
     */
    public static void handleRequestError(Throwable throwable, BaseBelveRel baseBelveRel) {
        // A failing route lookup leaves routeResult false, which sends the error down the trackUrl
        // path in handleError.
        boolean routeResult = false;
        try {
            routeResult = ApiRouteConfig.getInstance().hasRoute(baseBelveRel.getApiName(), baseBelveRel.getApiVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception while building or sending the report is swallowed, so tracking never fails
        // the caller's request handling.
        try {
            if (routeResult) {
                handleResultError(throwable, baseBelveRel);
            } else {
                handleError(throwable);
            }
        } catch (Exception e) {
            //do nothing;
        }
    }

    /**
     * 从异常的 trackUrl 中解析错误信息
     * @param throwable
     */
    public static void handleError(Throwable throwable) {
        // An AkInvokeException carrying code 65530 produces no report at all.
        if (throwable instanceof AkInvokeException && ((AkInvokeException)throwable) != null
                && 65530 == ((AkInvokeException)throwable).code)
            return;

        // Code stays "-1" for a GdmBaseException or any type not matched below; only
        // AeResultException supplies traceId and serverErrorCode. The first matching branch wins.
        String code = "-1";
        String trackUrl = null;
        String traceId = null;
        String serverErrorCode = null;

        BusinessErrorInfo info = obtain();
        if (throwable instanceof AkInvokeException) {
            AkInvokeException e = (AkInvokeException) throwable;
            code = String.valueOf(e.code);
            trackUrl = e.getTrackURL();
        } else if (throwable instanceof AeResultException) {
            AeResultException e = (AeResultException) throwable;
            code = String.valueOf(e.code);
            trackUrl = e.getTrackURL();
            traceId = e.traceId;
            serverErrorCode = e.serverErrorCode;
        } else if (throwable instanceof AkServerStatusException) {
            AkServerStatusException e = (AkServerStatusException)throwable;
            code = String.valueOf(e.code);
            trackUrl = e.getTrackURL();
        } else if (throwable instanceof GdmBaseException) {
            GdmBaseException e = (GdmBaseException)throwable;
            trackUrl = e.getTrackURL();
        }
        info.code = code;
        info.trackUrl = trackUrl;
        if (!TextUtils.isEmpty(traceId)) {
            info.traceId = traceId;
        }

        // The text after the first colon must itself be an absolute URL; if UrlUtils cannot parse
        // it, both helpers return null and host and apiName stay unset.
        if (!TextUtils.isEmpty(trackUrl)) {
            int offset = trackUrl.indexOf(":");
            if (offset > 0) {
                String protocolTrackUrl = trackUrl.substring(offset + 1);
               if (!TextUtils.isEmpty(protocolTrackUrl)) {
                   String urlPath = UrlUtils.getUrlPath(protocolTrackUrl);
                   String urlHost = UrlUtils.getUrlHost(protocolTrackUrl);
                   if (!TextUtils.isEmpty(urlHost)) {
                       info.host = urlHost;
                   }
                   if (!TextUtils.isEmpty(urlPath)) {
                       info.apiName = urlPath;
                   }
               }
            }

            // Everything after the first "ip:" to the end of the string is taken as the ip, so a
            // trackUrl ending in ip:X gives X; the literal text "null" is ignored, and a match at
            // index 0 is skipped.
            int ipOffset = trackUrl.indexOf("ip:");
            if (ipOffset > 0) {
                String ip = trackUrl.substring(ipOffset + 3);
                if (!TextUtils.isEmpty(ip) && !"null".equals(ip)) {
                    info.ip = ip;
                }
            }
        }

        if (throwable != null) {
            String message = throwable.getMessage();
            if (!TextUtils.isEmpty(message)) {
                info.message = message;
            }

            // The stack is the throwable's toString plus one line per frame, which can make this
            // argument long.
            String stackTrack = StackTraceFormatter.formatStackTrace(throwable);
            if (!TextUtils.isEmpty(stackTrack)) {
                info.stack = stackTrack;
            }
        }


        if (!TextUtils.isEmpty(serverErrorCode)) {
            info.serverErrorCode = serverErrorCode;
        }

        report(info);
    }

    /**
     * 从请求的统计数据中解析错误信息
     * @param throwable
     */
    public static void handleResultError(Throwable throwable, BaseBelveRel baseBelveRel) {
        // Besides the 65530 case, login-required errors are also not reported on this path.
        if (throwable instanceof AkInvokeException && ((AkInvokeException)throwable) != null
                && 65530 == ((AkInvokeException)throwable).code)
            return;
        if (throwable instanceof AeNeedLoginException) {
            return;
        }

        // Unlike handleError, no trackUrl is read from the exception here; the GdmBaseException
        // branch leaves code at "-1".
        String code = "-1";
        String traceId = null;
        String serverErrorCode = null;

        if (throwable instanceof AkInvokeException) {
            AkInvokeException e = (AkInvokeException) throwable;
            code = String.valueOf(e.code);
        } else if (throwable instanceof AeResultException) {
            AeResultException e = (AeResultException) throwable;
            code = String.valueOf(e.code);
            traceId = e.traceId;
            serverErrorCode = e.serverErrorCode;
        } else if (throwable instanceof AkServerStatusException) {
            AkServerStatusException e = (AkServerStatusException)throwable;
            code = String.valueOf(e.code);
        } else if (throwable instanceof GdmBaseException) {
            GdmBaseException e = (GdmBaseException)throwable;
        }

        BusinessErrorInfo info = BusinessErrorTracker.obtain();
        info.code = code;

        // requestContext, request and netStatistics are dereferenced without checks; a null
        // anywhere throws, and handleRequestError swallows it so nothing is reported.
        NetStatisticData netStatisticData = baseBelveRel.requestContext.request.netStatistics;
        String ip = netStatisticData.ip;
        String apiName = netStatisticData.api;
        // With api "x" and query {a=1}, trackUrl becomes "x?a=1&"; with no query parameters it is
        // just "x".
        String queryStringBuilder = buildQuery(baseBelveRel);
        String url;
        if (queryStringBuilder != null) {
            url = apiName + "?" + queryStringBuilder;
        } else {
            url = apiName;
        }
        info.trackUrl = url;
        if (!TextUtils.isEmpty(traceId)) {
            info.traceId = traceId;
        }

        // On this path the statistics ip doubles as host, so host and ip carry the same value.
        if (!TextUtils.isEmpty(ip)) {
            info.host = ip;
        }

        if (!TextUtils.isEmpty(apiName)) {
            info.apiName = apiName;
        }

        if (!TextUtils.isEmpty(ip)) {
            info.ip = ip;
        }

        if (throwable != null) {
            String message = throwable.getMessage();
            if (!TextUtils.isEmpty(message)) {
                info.message = message;
            }

            String stackTrack = StackTraceFormatter.formatStackTrace(throwable);
            if (!TextUtils.isEmpty(stackTrack)) {
                info.stack = stackTrack;
            }
        }

        if (!TextUtils.isEmpty(serverErrorCode)) {
            info.serverErrorCode = serverErrorCode;
        }

        report(info);
    }
}
