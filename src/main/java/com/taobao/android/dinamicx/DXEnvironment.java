/*
 * Builds one process-wide map of device and app facts for expressions. getConfig runs
 * initCommonConfig under the class lock until it succeeds. That method reads the Android context
 * held by Dinamic and fills a "system" JSON object with platform, OS release, user agent, model,
 * screen sizes, bar heights and pixel ratio. It also fills an "app" object with package name and
 * version, and stores each object as a DXExprVar. Without a context the map stays empty and the
 * next call retries.
 */
package com.taobao.android.dinamicx;

import android.content.Context;

import androidx.annotation.AnyThread;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.property.ScreenTool;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprVar;
import com.taobao.android.dinamicx.widget.utils.DXNavigationBarUtils;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DXEnvironment {

    /**
     * 系统信息
     */
    public static final String SYSTEM = "system";

    /**
     * 操作系统平台
     */
    public static final String PLATFORM = "platform";

    /**
     * 操作系统版本
     */
    public static final String OS_VERSION = "osVersion";

    /**
     * 用户设备标识
     */
    public static final String USER_AGENT = "userAgent";

    /**
     * The arguments are SDK version, platform, OS release, model, package and app version; with
     * the empty first argument the result reads "DX/ Android/<release>(<model>)
     * <package>/<version>".
     */
    public static final String USER_AGENT_FORMAT = "DX/%1$s %2$s/%3$s(%4$s) %5$s/%6$s";

    /**
     * 手机型号
     */
    public static final String DEVICE_MODEL = "deviceModel";

    /**
     * 屏幕宽度
     */
    public static final String DEVICE_WIDTH = "deviceWidth";

    /**
     * 屏幕高度
     */
    public static final String DEVICE_HEIGHT = "deviceHeight";

    /**
     * 状态栏高度
     */
    public static final String STATUS_BAR_HEIGHT = "statusBarHeight";

    /**
     * 物理像素与逻辑分辨率的比率
     */
    public static final String DEVICE_PIXEL_RATIO = "devicePixelRatio";

    /**
     * app 信息
     */
    public static final String APP = "app";

    /**
     * app 名称
     */
    public static final String APP_NAME = "appName";

    /**
     * app 版本
     */
    public static final String APP_VERSION = "appVersion";

    /**
     * getConfig returns this instance itself, so every caller sees the same map, which this class
     * fills only in initCommonConfig.
     */
    private static final Map<String, DXExprVar> COMMON_CONFIG = new ConcurrentHashMap<>();

    /**
     * Set only from initCommonConfig's result, so an attempt made before a context exists is
     * repeated later.
     */
    private static boolean sCommonInit = false;

    private static String getAppVersion(Context context) {
        String appVersion;
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            appVersion = "";
        }
        return appVersion;
    }

    @AnyThread
    public static synchronized Map<String, DXExprVar> getConfig() throws Throwable {
        if (!sCommonInit) {
            sCommonInit = initCommonConfig();
        }
        return COMMON_CONFIG;
    }

    private static boolean initCommonConfig() throws Throwable {
        Context ctx = Dinamic.getContext();
        if (ctx == null) {
            return false;
        }
        JSONObject system = new JSONObject();
        system.put(PLATFORM, "Android");
        system.put(OS_VERSION, Build.VERSION.getRELEASE());
        String appVersion = getAppVersion(ctx);
        system.put(USER_AGENT, String.format(
                USER_AGENT_FORMAT, "", "Android", Build.VERSION.getRELEASE(),
                Build.getMODEL(), ctx.getPackageName(), appVersion));
        system.put(DEVICE_MODEL, Build.getMODEL());
        // Width and height go from px to sp via ScreenTool and then through px2ap, while the bar
        // heights go straight from px to ap.
        system.put(DEVICE_WIDTH, DXScreenTool.px2ap(ctx, ScreenTool.px2sp(ctx, ScreenTool.getScreenWidth(ctx))));
        system.put(DEVICE_HEIGHT, DXScreenTool.px2ap(ctx, ScreenTool.px2sp(ctx, ScreenTool.getScreenHeight(ctx))));
        system.put("naviBarHeight", DXScreenTool.px2ap(ctx, DXNavigationBarUtils.getNavigationBarHeight(ctx)));
        // Holds the raw screen width in pixels; the ratio is width over its px2sp value, rounded,
        // e.g. 1080 px over 360 sp gives 3.
        float pixelRatio = ScreenTool.getScreenWidth(ctx);
        system.put(DEVICE_PIXEL_RATIO, Math.round(pixelRatio / ScreenTool.px2sp(ctx, pixelRatio)));
        system.put(STATUS_BAR_HEIGHT, DXScreenTool.px2ap(ctx, DXNavigationBarUtils.getStatusBarHeight(ctx)));

        //app
        JSONObject app = new JSONObject();
        app.put(APP_NAME, ctx.getPackageName());
        app.put(APP_VERSION, appVersion);
        COMMON_CONFIG.put(SYSTEM, DXExprVar.ofObject(system));
        COMMON_CONFIG.put(APP, DXExprVar.ofObject(app));
        return true;
    }
}
