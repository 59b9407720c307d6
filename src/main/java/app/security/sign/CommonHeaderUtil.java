/*
 * Fills a request's header builder with device, network and app metadata, and builds the "vv"
 * version header. addCommonHeaders adds the device id, the resolution, the escaped device model,
 * flow flags, the dispatcher's IP list, mock and low-flow flags, an app identifier and, for most
 * APIs, a security token. It then hands the same builder to RequestSecurity, FlowHeaderUtil and
 * DeviceInfoBuilder in that order. The OS-version string and the resolution are cached in static
 * fields after first use. When traceEnabled is set, each step is timed with uptimeMillis and
 * logged.
 */
package app.security.sign;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.net.request.ExtraParams;
import appconfig.AppConfigHolder;
import configutil.ConfigUtils;
import debug.DebugSettings;

import com.alibaba.aliexpress.gundam.ocean.GdmDnsDispatcher;
import com.alibaba.aliexpress.seller.header.GdmNetworkProtocol;
import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;
import com.bralelix.service.utils.AndroidUtil;
import com.bralelix.service.utils.Logger2;
import com.alibaba.aliexpress.painter.util.NetWorkUtil;
import com.bralelix.service.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonHeaderUtil {


    /**
     * Set only when the version code is positive, so a failed lookup is tried again on the next
     * call.
     */
    public static String cachedOsVersion;
    /**
     * Computed on the first addCommonHeaders call and reused for the rest of the process.
     */
    public static String deviceResolution;

    /**
     * Exact API names for which no mwua header is added.
     */
    public static List<String> noSecurityApis = new ArrayList<>();

    static {
        noSecurityApis.add("mtop.aliexpress.order.confirm");
        noSecurityApis.add("mtop.aliexpress.order.confirm.edit");
        noSecurityApis.add("mtop.aliexpress.order.place");
    }

    /**
     * Copied once at class load, so later changes to DebugSettings.debug are not seen here.
     */
    public static boolean traceEnabled = DebugSettings.debug;

    /**
     * The OS part is "SDK|versionCode", for example "30|120". A non-positive code such as 0 still
     * produces "30|0" for this call but is not cached.
     */
    public static void addVersionHeader(Context context, String bonusInfo, GdmNetworkProtocol protocol, @NonNull ExtraParams.HeadersBuilder headers) {
        //操作系统
        String os_version = null;
        if (cachedOsVersion != null) {
            os_version = cachedOsVersion;
        } else {

            int versionCode = AndroidUtil.getVersionCode(context);
            if (versionCode > 0) {
                cachedOsVersion = Build.VERSION.SDK_INT + "|" + versionCode;
            }
            os_version = Build.VERSION.SDK_INT + "|" + versionCode;
        }

        headers.put("vv", buildVersionValue(bonusInfo, protocol, os_version));
    }

    public static String escapeHeaderValue(String text) {
        StringBuffer sb = new StringBuffer();
        int len = text.length();
        for (int i = 0; i < len; i++) {
            char chr = text.charAt(i);
            if (chr > 31 && chr < 127) {
                sb.append(chr);


            } else {
                sb.append(String.format("\\u%04x", (int) chr));
            }
        }
        text = sb.toString();
        return text;
    }

    /**
     * Joins OS version, network type, bonus info, root flag and protocol flag with "|" in that
     * order. protocol must be non-null.
     */
    public static String buildVersionValue(String bonusInfo, GdmNetworkProtocol protocol, String os_version) {
        String network_type = getNetworkType();

        return StringUtils.join("|",
                os_version,
                network_type,
                bonusInfo,
                AndroidUtil.getRootFlagString(),
                protocol.getFlag());
    }

    /**
     * Falls back to "unknown" when the lookup throws an Exception.
     */
    public static String getNetworkType() {
        String network_type = "unknown";
        try {
            network_type = NetWorkUtil.getConnectTypeName();
        } catch (Exception e) {

        }

        return network_type;
    }

    /**
     * Returns the same builder it was given. A missing or empty device id, a blank dia, a blank
     * token and an empty IP list each leave their header out instead of failing the call.
     */
    public static ExtraParams.HeadersBuilder addCommonHeaders(Context context, GdmOceanNetScene scene, String appId, String apiName, @NonNull ExtraParams.HeadersBuilder headers) {
        long begin = 0;
        if (traceEnabled) {
            begin = SystemClock.uptimeMillis();
        }
        long start = 0;
        String deviceId = "";
        try {
            if (traceEnabled) {
                start = SystemClock.uptimeMillis();
            }
            // A failure here is logged and "did" is left out.
            deviceId = ConfigUtils.getDeviceId(context);
            if (traceEnabled) {
                long end = SystemClock.uptimeMillis();
                Logger2.info("GdmCommonHeaderUtil", "WdmDeviceIdUtils.getWdmDeviceId cost " + (end - start) + "ms");
            }
        } catch (Exception e) {
            Logger2.logThrowable("CommonHeader", e);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            headers.put("did", deviceId);//设备id
        }
        if (deviceResolution == null) {
            if (traceEnabled) {
                start = SystemClock.uptimeMillis();
            }
            // Formatted as width x height, for example 1080x2400.
            deviceResolution = AndroidUtil.getScreenWidth(context) + "x" + AndroidUtil.getScreenHeight(context);//分辨值
            if (traceEnabled) {
                long end = SystemClock.uptimeMillis();
                Logger2.info("GdmCommonHeaderUtil", "AndroidUtil.getDeviceWidth cost " + (end - start) + "ms");
            }
        }
        headers.put("dr", deviceResolution);//分辨率

        if (traceEnabled) {
            start = SystemClock.uptimeMillis();
        }
        //dm 设备型号
        headers.put("dm", escapeHeaderValue(AndroidUtil.getDeviceModel()));//设备型号
        if (traceEnabled) {
            long end = SystemClock.uptimeMillis();
            Logger2.info("GdmCommonHeaderUtil", "encodeHeadInfo cost " + (end - start) + "ms");
        }

        // FlowHeaderUtil.addFlowHeader later puts "f" again with flowValue when flowStartTime is
        // positive. Which value remains depends on how the builder treats a repeated key.
        if (FlowHeaderUtil.flowEnabledTime > 0) {
            headers.put("f", "1");
        }

        try {
            List<String> ips = GdmDnsDispatcher.getInstance().getIpList();
            if (ips != null && ips.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < ips.size(); i++) {
                    sb.append(ips.get(i));
                    if (i != (ips.size() - 1)) {
                        sb.append("|");
                    }
                }

                headers.put("fip", sb.toString());
            }
        } catch (Exception e) {
            Logger2.error("GdmCommonHeaderUtil", e.toString());
        }

        if (isMock()) {
            headers.put("isMock", "true");
        }

        if (isLowFlow()) {
            headers.put("lowflow", "true");
        }

        String dia = null;
        // Taken from the scene when there is one, otherwise from the configured app key.
        if (scene != null) {
            dia = scene.getDia();
        } else {
            dia = AppConfigHolder.getInstance().getConfig().getAppKey();
        }
        if (!StringUtils.isBlank(dia)) {
            headers.put("dia", dia);
        }

        //mwua
        String wua = "";
        if (traceEnabled) {
            start = SystemClock.uptimeMillis();
        }

        if (!noSecurityApis.contains(apiName)) {
            if (scene != null) {
                wua = scene.getMiniWua();
            }
        }

        if (traceEnabled) {
            long end = SystemClock.uptimeMillis();
            Logger2.info("GdmCommonHeaderUtil", "GdmSecurityGuardUtil.getMiniWua cost " + (end - start) + "ms");
        }
        if (!StringUtils.isBlank(wua)) {
            headers.put("mwua", wua);
        }


        if (traceEnabled) {
            start = SystemClock.uptimeMillis();
        }
        RequestSecurity.addParamsIfSigned(scene, appId, headers);
        if (traceEnabled) {
            long end = SystemClock.uptimeMillis();
            Logger2.info("GdmCommonHeaderUtil", "GdmMteeUtil.doFilter cost " + (end - start) + "ms");
            // start moves to end after each step, so every log line times only its own step, while
            // the last one also reports the total since begin.
            start = end;
        }

        FlowHeaderUtil.addFlowHeader(headers);
        if (traceEnabled) {
            long end = SystemClock.uptimeMillis();
            Logger2.info("GdmCommonHeaderUtil", "GdmEDMUtil.doFilter cost " + (end - start) + "ms");
            start = end;
        }

        DeviceInfoBuilder.addSitIfMatched(scene, appId, headers);
        if (traceEnabled) {
            long end = SystemClock.uptimeMillis();
            Logger2.info("GdmCommonHeaderUtil", "GdmSitUtil.addHeader cost " + (end - start) + "ms");
            long total = end - begin;
            Logger2.info("GdmCommonHeaderUtil", "getHeaderStr cost " + total + "ms");
        }
        return headers;
    }


    public static boolean isLowFlow() {
        return AppConfigHolder.getInstance().getConfig().isLowFlowEnabled();
    }

    public static boolean isMock() {
        return AppConfigHolder.getInstance().getConfig().isMockEnabled();
    }


}
