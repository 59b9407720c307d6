/*
 * Builds a pipe-separated device info string from the app context, device build, network, locale,
 * screen and the scene's wua. It attaches that string as the "sit" header for API names that
 * contain one of the _sit entries. addSitIfMatched does the name test and calls buildDeviceInfo at
 * most once per request.
 */
package app.security.sign;

import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.bralelix.service.utils.AndroidUtil;
import com.bralelix.service.utils.Logger2;
import com.alibaba.aliexpress.painter.util.NetWorkUtil;

import app.net.request.ExtraParams;
import appcontext.AppContextHolder;

import java.util.HashSet;
import java.util.Locale;

public class DeviceInfoBuilder {
    /**
     * Used only as the log tag when a device info read throws.
     */
    public static final String TAG = "d";
    /**
     * Public and mutable; its entries are matched as substrings of the API name, not as exact
     * names.
     */
    public static HashSet<String> _sit = new HashSet<>();

    static {
        _sit.add("order.placeOrder");
        _sit.add("order.placeOrder_coin");
        _sit.add("mtop.aliexpress.checkout.createOrder");
        _sit.add("mtop.aliexpress.checkout.createOrder.ru");
    }

    /**
     * It returns after the first match, so a name containing several entries calls add only once
     * and builds the device info once. For example, "order.placeOrder_coin" contains
     * both "order.placeOrder" and itself.
     */
    public static void addSitIfMatched(GdmOceanNetScene mtopBelveRel, String apiName, ExtraParams.HeadersBuilder headersBuilder) {
        for (String str : _sit) {
            if (apiName.contains(str)) {
                headersBuilder.add("sit", buildDeviceInfo(mtopBelveRel));
                return;
            }
        }
    }

    /**
     * Joins thirteen fields with "|" in fixed order, so the result always has twelve separators
     * even when fields are empty.
     */
    public static String buildDeviceInfo(GdmOceanNetScene mtopBelveRel) {

        String umidToken = "";
        String imei = "";
        String brand = "";
        String model = "";
        String androidVersion = "";
        String netType = "";
        String appVersion = "";
        String os = "";
        String timezone = "";
        String lang = "";
        String resoluction = "";
        String wua = "";
        String t = "";

        // All reads share one try block, so the first one that throws leaves it and every later
        // field in the list stays "". The output keeps its shape anyway; for example, a failing
        // getNetworkType leaves netType and the eight fields after it empty.
        try {
            umidToken = com.alibaba.aliexpress.gundam.ocean.UmidTokenUtil.getUmidToken(AppContextHolder.getContext());
            imei = configutil.ConfigUtils.getDeviceId(AppContextHolder.getContext());
            // Only brand, model and timezone go through escapeHeaderValue; the other fields are
            // appended as returned.
            brand = CommonHeaderUtil.escapeHeaderValue(Build.getBRAND());
            model = CommonHeaderUtil.escapeHeaderValue(Build.getMODEL());
            androidVersion = Build.VERSION.getRELEASE();
            netType = NetWorkUtil.getNetworkType();
            appVersion = AndroidUtil.getVersionName(AppContextHolder.getContext());
            // the os field is only filled once the fields before it were read
            os = "mobile";
            timezone = CommonHeaderUtil.escapeHeaderValue(AndroidUtil.getTimeZoneName());
            lang = Locale.getDefault().getLanguage();
            // Written as width "x" height, for example "1080x2340".
            resoluction = AndroidUtil.getScreenWidth(AppContextHolder.getContext()) + "x" + AndroidUtil.getScreenHeight(AppContextHolder.getContext());

            // A null scene yields an empty wua slot instead of a NullPointerException.
            wua = mtopBelveRel != null ? mtopBelveRel.getWua() : "";

            t = "" + com.alibaba.aliexpress.gundam.ocean.OceanUtils.getTimestamp();

        } catch (Exception e) {
            Logger2.logThrowable(TAG, e);
        }

        StringBuffer sb = new StringBuffer();

        sb.append(umidToken);
        sb.append("|");
        sb.append(imei);
        sb.append("|");
        sb.append(brand);
        sb.append("|");
        sb.append(model);
        sb.append("|");
        sb.append(androidVersion);
        sb.append("|");
        sb.append(netType);
        sb.append("|");
        sb.append(appVersion);
        sb.append("|");
        sb.append(os);
        sb.append("|");
        sb.append(timezone);
        sb.append("|");
        sb.append(lang);
        sb.append("|");
        sb.append(resoluction);
        sb.append("|");
        sb.append(wua);
        sb.append("|");
        sb.append(t);

        return sb.toString();

    }
}
