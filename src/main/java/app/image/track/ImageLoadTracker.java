/*
 * Listens for the end of each image request and turns its network statistics into analytics.
 * onFinish and onError first call reportLoadRt, which sends a sampled IMAGE_LOAD_RT event, and
 * then reportAll, which may replace stats.ip with the trace id before sending the image_load_rt
 * and image_load_hit metrics. onError also classifies the failure through ErrorCode, refreshes the
 * DNS cache, clears it on timeouts at most once per 108 seconds, sends an error event and writes
 * the result into the request headers of stats before reportAll reads them. The header helpers
 * read X-Cache, Via and Content-Type from stats.responseHeaders.
 */
package app.image.track;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.util.Pair;

import com.alibaba.aliexpress.painter.cache.dns.DnsCacheManager;
import com.alibaba.aliexpress.painter.util.DeviceUtil;
import com.alibaba.aliexpress.painter.util.ImageRateUtil;
import com.alibaba.aliexpress.painter.util.LogUtils;
import com.alibaba.aliexpress.painter.util.NetWorkUtil;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.bralelix.service.utils.Logger2;

import app.fenlavan.NetworkStatListener;
import app.fenlavan.NetworkStatistics;
import engine.ImageEngine;
import imageloader.GlideImageLoader;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/***
 * image load tracker implementation
 */
public class ImageLoadTracker implements NetworkStatListener {

    /**
     * The constructor sets this to the application context of the context passed in, and never to
     * null.
     */
    public Context context;

    /**
     * Receives events and supplies network state and the image engine. The constructor does not
     * check it for null, and onError calls it directly.
     */
    public ImageLoader painter;
    /**
     * Holds the last time the DNS cache was cleared, shared between failure callbacks. Because it
     * starts at construction time, no clear can happen in the tracker's first 108 seconds.
     */
    public volatile long lastDnsClearTime = System.currentTimeMillis();

    /**
     * Rejects a null context with NullPointerException before storing anything.
     */
    public ImageLoadTracker(Context context, ImageLoader painter) {
        if (context != null) {
            this.context = context.getApplicationContext();
            this.painter = painter;
        } else {
            throw new NullPointerException("Context can't be null!");
        }
    }

    /**
     * reportLoadRt runs before reportAll so that the IMAGE_LOAD_RT event still carries the
     * original ip as its tag; reportAll may overwrite stats.ip with the trace id.
     */
    @Override
    public void onFinish(NetworkStatistics stats, Object target) {
        //接口版
        reportLoadRt(stats, true);
        //埋点版
        reportAll(stats, true, target);
    }

    @Override
    public void onError(NetworkStatistics stats, Throwable error, Object target) {
        // All reporting is skipped only for an UnknownHostException while the painter says no
        // network is available. A null error is always reported, but without an IMAGE_LOAD_RT
        // event.
        if (null == error || !(error instanceof UnknownHostException) || this.painter.isNetworkAvailable()) {
            if (null != error) {
                reportLoadRt(stats, false);
            }

            // errorPoint becomes the error event; realErrorPoint is only serialized into its info
            // field.
            Map<String, String> errorPoint = new HashMap<>();
            String errorStack = ErrorCode.stackTraceToString(error);
            Map<String, String> realErrorPoint = new HashMap<>();
            // Only null falls back to http here, while reportLoadRt also treats an empty protocol
            // as http.
            realErrorPoint.put("protocol", stats.protocol == null ? "http" : stats.protocol);
            realErrorPoint.put("time", String.valueOf(System.currentTimeMillis()));
            realErrorPoint.put("network", NetWorkUtil.getConnectTypeName());
            realErrorPoint.put("SDK", Build.VERSION.getRELEASE());
            if (!TextUtils.isEmpty(stats.host)) {
                realErrorPoint.put("area", stats.host);
                errorPoint.put("area", stats.host);
            }
            if (!TextUtils.isEmpty(stats.ip)) {
                realErrorPoint.put("tag", stats.ip);
                errorPoint.put("tag", stats.ip);
            } else {
                // The target's toString is kept only when no ip identifies the request.
                if (target != null) {
                    errorPoint.put("target", target.toString());
                }
            }

            int cacheType = getCacheType(stats);
            int cdnType = getCdnType(stats);
            // getCacheType gives 0 for an unrecognised X-Cache value and -1 for none, and
            // getCdnType gives -1 for none, so those values are left out.
            if (cacheType > 0) {
                errorPoint.put("type", String.valueOf(cacheType));
            }
            if (cdnType >= 0) {
                errorPoint.put("cdn", String.valueOf(cdnType));
            }

            // Headers with an empty name or value are skipped. A header sharing a later key such
            // as url or type is overwritten by the puts further down.
            if (stats.getRequestHeaders() != null) {
                for (Pair<String, String> header : stats.getRequestHeaders()) {
                    if (header != null) {
                        if (!TextUtils.isEmpty(header.first) && !TextUtils.isEmpty(header.second)) {
                            errorPoint.put(header.first, header.second);
                            realErrorPoint.put(header.first, header.second);
                        }
                    }
                }
            }

            ErrorCode errorCode = null;
            // A non-2xx value in stats.errorCode takes precedence over the exception. For 404,
            // 404/100 = 4, so it goes to fromHttpStatus, while 204 or 0 falls through to
            // fromThrowable. Both factories return non-null, so errorCode is set from here on.
            if (stats.errorCode > 0 && (stats.errorCode / 100) != 2) {
                errorCode = ErrorCode.fromHttpStatus(stats.errorCode);
            } else {
                errorCode = ErrorCode.fromThrowable(error);
            }

            // Every reported failure asks for an asynchronous DNS refresh.
            DnsCacheManager.getInstance().refreshHttpDnsAsync();
            if (errorCode != null && (errorCode.code == ErrorCode.CONNECT_TIMEOUT || errorCode.code == ErrorCode.SOCKET_TIMEOUT)) {
                // Only connect and socket timeouts clear the cache, at most once per 108000 ms.
                // With the last clear at t, a timeout at t+100 s only refreshes, while one at
                // t+120 s clears, resets the time and refreshes again.
                if (System.currentTimeMillis() - lastDnsClearTime > 108000) {
                    lastDnsClearTime = System.currentTimeMillis();
                    DnsCacheManager.getInstance().clearCache();
                    DnsCacheManager.getInstance().refreshHttpDnsAsync();
                }
            }

            realErrorPoint.put("errorCode", errorCode.toString());

            String NEW_LINE = System.getProperty("line.separator");
            String info = "";
            if (realErrorPoint.size() > 0) {
                // The map becomes JSON with every comma replaced by a line separator, commas
                // inside values included, so the info text holds one entry per line.
                info = new JSONObject(realErrorPoint).toString().replaceAll(",", NEW_LINE);
            }

            errorPoint.put("skip", String.valueOf(stats.success));
            errorPoint.put("info", info);
            errorPoint.put("url", stats.url);
            errorPoint.put("stack", errorStack);
            // Replaces any cache type stored under type above with the error code text, such as
            // 4001:404.
            errorPoint.put("type", errorCode.toString());

            if (DeviceUtil.isDebuggable()) {
                Logger2.error("Painter.OnTrackImageInfoImpl", errorPoint.toString());
            }

            if (null != error) {
                this.painter.reportEvent("IMAGE_DOWNLOAD_ERR", errorPoint);
            } else {
                this.painter.reportEvent("IMAGE_COMPRESS_ERR", errorPoint);
            }

            // These are written into the request headers before reportAll. reportLoadTime copies
            // request headers into its dimensions and fills analysisErrorCode and isDownloadError
            // with defaults only when they are missing.
            stats.addRequestHeader("analysisErrorCode", String.valueOf(errorCode.code));
            stats.addRequestHeader("isDownloadError", String.valueOf(null != error));
            reportAll(stats, false, target);

            // retryOnFailure is added after reportAll, so the metrics just sent do not carry this
            // call's value. It is true only for a GlideImageLoader engine that reports HTTP/2
            // support.
            ImageEngine loader = this.painter.getImageEngine();
            if (loader instanceof GlideImageLoader) {
                stats.addRequestHeader("retryOnFailure", String.valueOf(((GlideImageLoader) loader).isHttp2Supported()));
            } else {
                stats.addRequestHeader("retryOnFailure", "false");
            }
        }
    }

    /**
     * Reads the first X-Cache value in lower case: tcp_mem_hit gives 1, tcp_hit 2, tcp_miss 3 and
     * any other non-empty value 0. A missing stats, header map or header gives -1. For example,
     * TCP_MISS from a node gives 3.
     */
    public final int getCacheType(NetworkStatistics stats) {
        if (null != stats && null != stats.responseHeaders) {
            List<String> list = getXCacheValues(stats);
            if (null != list && list.size() > 0) {
                String xCache = list.get(0).toLowerCase();
                if (!TextUtils.isEmpty(xCache)) {
                    if (xCache.contains("tcp_mem_hit")) return 1;
                    if (xCache.contains("tcp_hit")) return 2;
                    if (xCache.contains("tcp_miss")) return 3;
                    return 0;
                }
            }
        }
        return -1;
    }

    /**
     * Uses the same first X-Cache value. It returns 0 when the value contains the one CDN marker
     * tested, 1 for any other non-empty value and -1 when the header is absent or empty;
     * reportLoadTime turns these into cdn_type names.
     */
    public final int getCdnType(NetworkStatistics stats) {
        if (null != stats && null != stats.responseHeaders) {
            List<String> list = getXCacheValues(stats);
            if (null != list && list.size() > 0) {
                String xCache = list.get(0).toLowerCase();
                if (!TextUtils.isEmpty(xCache)) {
                    if (xCache.contains("akamai")) return 0;
                    return 1;
                }
            }
        }
        return -1;
    }

    /**
     * Looks up only the exact keys content-type and then Content-Type, so other spellings are
     * missed. It needs a non-null responseHeaders map, which reportLoadRt checks before calling.
     */
    public final String getContentType(NetworkStatistics stats) {
        List<String> list = stats.responseHeaders.get("content-type");
        if (null == list) {
            list = stats.responseHeaders.get("Content-Type");
        }
        if (null != list && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Returns the first X-Cache value with its case kept, or null, under the same non-null map
     * requirement as getXCacheValues.
     */
    public final String getXCacheHeader(NetworkStatistics stats) {
        List<String> list = getXCacheValues(stats);
        if (null != list && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Uses the same two-spelling lookup as getContentType, for Via.
     */
    public final String getViaHeader(NetworkStatistics stats) {
        List<String> list = stats.responseHeaders.get("via");
        if (null == list) {
            list = stats.responseHeaders.get("Via");
        }
        if (null != list && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Splits the lower-cased first X-Cache value on single spaces. With the CDN marker it returns
     * the first word if there are at least two words; otherwise it returns the second word if
     * there are at least three. A value a b c without the marker gives b; shorter values, or no
     * header, give unKnow.
     */
    public final String getCacheSource(NetworkStatistics stats) {
        if (null != stats && null != stats.responseHeaders) {
            List<String> list = getXCacheValues(stats);
            if (null != list && list.size() > 0) {
                String xCache = list.get(0).toLowerCase();

                if (!TextUtils.isEmpty(xCache)) {
                    String[] keys = xCache.split(" ");

                    if (xCache.contains("akamai")) {
                        if (null != keys && keys.length > 1) {
                            return keys[0];
                        }
                    } else {
                        if (null != keys && keys.length > 2) {
                            return keys[1];
                        }
                    }
                }
            }
        }

        return "unKnow";
    }

    /**
     * Tries x-cache and then X-Cache, and may return null. It does not check stats or its header
     * map, so callers check them first.
     */
    public final List<String> getXCacheValues(NetworkStatistics stats) {
        List<String> list = stats.responseHeaders.get("x-cache");
        if (null == list) {
            list = stats.responseHeaders.get("X-Cache");
        }
        return list;
    }

    /**
     * Sends one count of image_load_hit for each downloaded load that has a target. Failures, and
     * calls without a target or stats, send nothing.
     */
    public final void reportHit(NetworkStatistics stats, boolean downloaded, Object target) {
        if (downloaded && null != target && null != stats) {
            Map<String, String> aliserviceArg = new HashMap<>();
            aliserviceArg.put("cnt", String.valueOf(1));
            Map<String, String> dimensions = new HashMap<>();
            // stats.url must be non-null here, since endsWith is called on it two lines down and
            // this method has no exception handler.
            dimensions.put("host", Uri.parse(stats.url).getHost());
            dimensions.put("tag", null != stats.ip ? stats.ip : "default");
            dimensions.put("webp", String.valueOf(stats.url.endsWith(".webp")));
            dimensions.put("hit", String.valueOf(stats.retryCount));
            dimensions.put("preloadEnable", String.valueOf(ImageLoader.requireInstance().isHttpdnsEnabled()));

            // All four values must be non-zero, which also keeps the division below from dividing
            // by zero.
            if (stats.httpStatusCode != 0 && stats.requestSize != 0 && stats.bodySize != 0 && stats.responseSize != 0) {
                dimensions.put("imageWidth", String.valueOf(stats.httpStatusCode));
                dimensions.put("imageHeight", String.valueOf(stats.requestSize));
                dimensions.put("UIWidth", String.valueOf(stats.responseSize));
                dimensions.put("UIHeight", String.valueOf(stats.bodySize));


                // The float cast makes the division fractional: 400 and 300 over 150 and 200 give
                // 120000 / 30000 = 4.0.
                float sizeMuitple = ((float) stats.httpStatusCode * stats.requestSize) / (stats.bodySize * stats.responseSize);
                dimensions.put("sizeMultiple", String.valueOf(sizeMuitple));
            }

            if (target instanceof ImageView) {
                dimensions.put("target", "ImageView");
            } else {
                dimensions.put("target", "others");
            }

            // Request headers are copied last and unfiltered, so they can replace keys set above,
            // and empty names or values pass through.
            if (stats.getRequestHeaders() != null) {
                for (Pair<String, String> header : stats.getRequestHeaders()) {
                    if (header != null) {
                        dimensions.put(header.first, header.second);
                    }
                }
            }

            ImageLoader.requireInstance().reportMetric("painter", "image_load_hit", dimensions, aliserviceArg);
        }
    }

    /**
     * Replacing stats.ip with the trace id changes the tag of both metrics and stays on stats for
     * any later reader.
     */
    public final void reportAll(NetworkStatistics stats, boolean downloaded, Object target) {
        // use the trace id as the tag when present
        if (!TextUtils.isEmpty(stats.traceId)) {
            stats.ip = stats.traceId;
        }
        reportLoadTime(stats, downloaded);
        reportHit(stats, downloaded, target);
    }

    public final void reportLoadRt(NetworkStatistics stats, boolean downloaded) {
        try {
            // Sends nothing unless stats exists, has a positive start time and the IMAGE_RECODE
            // sample rate selects this call.
            if (!(stats != null && stats.startTimeStamp > 0 && ImageRateUtil.shouldSample(ImageRateUtil.Rate.IMAGE_RECODE))) {
                return;
            }

            // For start 1000, connect 1250 and first byte 900, time is 250 and ttfb is -100, which
            // is sent as 0. size carries dnsTimeStamp without clamping.
            long resultSize = stats.dnsTimeStamp;
            long resultTime = stats.connectTimeStamp - stats.startTimeStamp;
            long resTtfb = stats.firstByteTimeStamp - stats.startTimeStamp;
            long resDecodeCost = stats.finishTimeStamp - stats.connectTimeStamp;

            Map<String, String> realErrorPoint = new HashMap<>();
            realErrorPoint.put("url", stats.url);
            realErrorPoint.put("time", resultTime > 0 ? String.valueOf(resultTime) : "0");
            realErrorPoint.put("ttfb", resTtfb > 0 ? String.valueOf(resTtfb) : "0");
            realErrorPoint.put("size", resultSize + "");
            realErrorPoint.put("downloaded", Boolean.toString(downloaded));
            realErrorPoint.put("protocol", TextUtils.isEmpty(stats.protocol) ? "http" : stats.protocol);
            realErrorPoint.put("downgrade", "false");
            realErrorPoint.put("skip", String.valueOf(stats.success));
            realErrorPoint.put("hit", String.valueOf(stats.retryCount));

            if (!TextUtils.isEmpty(stats.ip)) {
                realErrorPoint.put("tag", stats.ip);
            }
            if (!TextUtils.isEmpty(stats.traceId)) {
                realErrorPoint.put("page", stats.traceId);
            }
            if (!TextUtils.isEmpty(stats.host)) {
                realErrorPoint.put("area", stats.host);
            }
            int cacheType = getCacheType(stats);
            int cdnType = getCdnType(stats);
            if (cacheType > 0) {
                realErrorPoint.put("type", String.valueOf(cacheType));
            }
            if (cdnType >= 0) {
                realErrorPoint.put("cdn", String.valueOf(cdnType));
            }
            // getContentType does not check responseHeaders for null. With a missing map the
            // header values are left out.
            String contentType = stats.responseHeaders != null ? getContentType(stats) : null;
            String xCache = stats.responseHeaders != null ? getXCacheHeader(stats) : null;
            String via = stats.responseHeaders != null ? getViaHeader(stats) : null;
            if (!TextUtils.isEmpty(contentType)) {
                realErrorPoint.put("Content-Type", contentType);
            }
            if (!TextUtils.isEmpty(xCache)) {
                realErrorPoint.put("X-Cache", xCache);
            }
            if (!TextUtils.isEmpty(via)) {
                realErrorPoint.put("Via", via);
            }
            // The four size values are sent only when all of them are non-zero.
            if (stats.httpStatusCode != 0 && stats.requestSize != 0 && stats.bodySize != 0 && stats.responseSize != 0) {
                realErrorPoint.put("imageWidth", String.valueOf(stats.httpStatusCode));
                realErrorPoint.put("imageHeight", String.valueOf(stats.requestSize));
                realErrorPoint.put("UIWidth", String.valueOf(stats.responseSize));
                realErrorPoint.put("UIHeight", String.valueOf(stats.bodySize));
            }

            // Header entries go in last, so a header named url or time replaces the measured
            // value.
            if (stats.getRequestHeaders() != null) {
                for (Pair<String, String> header : stats.getRequestHeaders()) {
                    if (header != null) {
                        if (!TextUtils.isEmpty(header.first) && !TextUtils.isEmpty(header.second)) {
                            realErrorPoint.put(header.first, header.second);
                        }
                    }
                }
            }

            this.painter.reportEvent("IMAGE_LOAD_RT", realErrorPoint);

            if (DeviceUtil.isDebuggable()) {
                Logger2.debug("Painter.OnTrackImageInfoImpl", realErrorPoint.toString());
            }

            // Only successful loads send IMAGE_DECODE_TIME. It goes through the shared ImageLoader
            // instance rather than painter, with finish minus connect time left unclamped.
            if (downloaded) {
                if (Log.isLoggable("Painter", Log.DEBUG)) {
                    StringBuilder debugPrint = new StringBuilder();
                    debugPrint.append("url:");
                    debugPrint.append(stats.url);
                    debugPrint.append(" take time:");
                    debugPrint.append(resultTime);
                    debugPrint.append("url:");
                    debugPrint.append(stats.url);
                    debugPrint.append(" ttfb take time:");
                    debugPrint.append(resTtfb);
                    debugPrint.append("url:");
                    debugPrint.append(stats.url);
                    debugPrint.append(" decode take time:");
                    debugPrint.append(resDecodeCost);
                }

                Map<String, String> mData = new HashMap<>();
                mData.put("url", stats.url);
                mData.put("webp", String.valueOf(stats.url.endsWith(".webp")));
                mData.put("time", String.valueOf(stats.finishTimeStamp - stats.connectTimeStamp));
                mData.put("WebpDecodeBySys", "true");
                ImageLoader.requireInstance().reportEvent("IMAGE_DECODE_TIME", mData);
            }


        } catch (Exception e) {
            // Any exception, such as a null url reaching endsWith, is logged and ends the method;
            // events already sent stay sent.
            LogUtils.logError("Painter.OnTrackImageInfoImpl", e);
        }
    }

    /**
     * report load time
     */
    public final void reportLoadTime(NetworkStatistics stats, boolean downloaded) {
        // Needs stats with a positive start time. Unlike reportLoadRt there is no sampling, so
        // every such call sends image_load_rt.
        if (null != stats && stats.startTimeStamp > 0) {
            try {
                long resultSize = stats.dnsTimeStamp;
                long resultTime = stats.connectTimeStamp - stats.startTimeStamp;
                long resTtfb = stats.firstByteTimeStamp - stats.startTimeStamp;
                long resDecodeCost = stats.finishTimeStamp - stats.connectTimeStamp;

                //aliservice
                Map<String, String> aliserviceArg = new HashMap<>();
                // Durations and sizes that are zero or negative become 0.
                aliserviceArg.put("time", resultTime > 0 ? String.valueOf(resultTime) : "0");
                aliserviceArg.put("ttfb", resTtfb > 0 ? String.valueOf(resTtfb) : "0");
                aliserviceArg.put("decodeTime", resDecodeCost > 0 ? String.valueOf(resDecodeCost) : "0");
                aliserviceArg.put("size", resultSize > 0 ? String.valueOf(resultSize) : "0");


                //dimensions
                Map<String, String> dimensions = new HashMap<>();
                dimensions.put("host", Uri.parse(stats.url).getHost());
                dimensions.put("downloaded", Boolean.toString(downloaded));
                dimensions.put("protocol", TextUtils.isEmpty(stats.protocol) ? "http" : stats.protocol);
                dimensions.put("tag", stats.ip);
                dimensions.put("webp", String.valueOf(stats.url.endsWith(".webp")));
                dimensions.put("skip", String.valueOf(stats.success));
                dimensions.put("url", stats.url);

                // Headers are copied after the fixed dimensions and can replace them. lookUpfrom
                // is renamed to from, which defaults to lookup when absent.
                if (stats.getRequestHeaders() != null) {
                    for (Pair<String, String> header : stats.getRequestHeaders()) {
                        if (header != null) {
                            if (!TextUtils.isEmpty(header.first) && !TextUtils.isEmpty(header.second)) {
                                //report 'lookUpfrom' as 'from'
                                if ("lookUpfrom".equals(header.first)) {
                                    dimensions.put("from", header.second);
                                } else {
                                    dimensions.put(header.first, header.second);
                                }

                            }
                        }
                    }
                }

                if (!dimensions.containsKey("from")) {
                    dimensions.put("from", "lookup");
                }

                //realtime dimension
                if (downloaded) {
                    int cdnNum = getCdnType(stats);
                    if (cdnNum == 0) {
                        dimensions.put("cdn_type", "akamai");
                    } else if (cdnNum == 1) {
                        dimensions.put("cdn_type", "alicdn");
                    } else {
                        dimensions.put("cdn_type", "unKnow");
                    }
                    dimensions.put("x-cache", getCacheSource(stats));
                } else {
                    dimensions.put("cdn_type", "unKnow");
                    dimensions.put("x-cache", "unKnow");
                }

                //failure analysis error code
                if (!dimensions.containsKey("analysisErrorCode")) {
                    if (downloaded) {
                        dimensions.put("analysisErrorCode", "0");
                    } else {
                        dimensions.put("analysisErrorCode", String.valueOf(1));
                    }
                }

                // Both isDownloadError and retryOnFailure show - when the request headers did not
                // set them.
                if (!dimensions.containsKey("isDownloadError")) {
                    dimensions.put("isDownloadError", "-");
                }

                if (!dimensions.containsKey("retryOnFailure")) {
                    dimensions.put("retryOnFailure", "-");
                }

                ImageLoader.requireInstance().reportMetric("painter", "image_load_rt", dimensions, aliserviceArg);


            } catch (Exception e) {
                // A failure is logged and the metric is dropped.
                LogUtils.logError("Painter.OnTrackImageInfoImpl", e);
            }
        }
    }


}
