/*
 * Turns container events into user-track records: stat points carry the app's id plus flat
 * key-value dimensions, alarms carry a point name, error code and message, and control hits and
 * exposure tags carry a property map that starts with the app's id. Each entry point looks up the
 * user-track service on every call and drops the record when none is registered. The app's id is
 * read from the context object when it is either of the two IWMLContext types, else left null.
 */
package com.taobao.windmill.bundle.container.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bridge.WMLPerfLog;
import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.launcher.MonitorExtra;
import com.taobao.windmill.bundle.container.router.WMLPageModel;
import com.taobao.windmill.helper.WMLTimingLogger;
import com.taobao.windmill.rt.runtime.WMLPageObject;
import com.taobao.windmill.service.IWMLUserTrackService;

import java.util.HashMap;
import java.util.Map;

/**
 * The container's user-track records (launches, pages, bridge calls, alarms), handed to the
 * runtime's user-track service when the host gives one.
 */
public class WMLUTUtils {
    private static final String MODULE = "Windmill";

    /**
     * Looked up on each call, so a service registered later is used from then on.
     */
    private static IWMLUserTrackService service() {
        return WML.getInstance().getService(IWMLUserTrackService.class);
    }

    /**
     * Any other object, null included, gives a null appId rather than an error.
     */
    private static String appId(Object context) {
        if (context instanceof IWMLContext) {
            return ((IWMLContext) context).getAppId();
        }
        if (context instanceof com.taobao.windmill.bundle.container.context.IWMLContext) {
            return ((com.taobao.windmill.bundle.container.context.IWMLContext) context).getAppId();
        }
        return null;
    }

    /**
     * pairs is a flat list of key, value, key, value; e.g. stat("pageProperties", ctx, "url",
     * "a/b", "isHome", true) gives appId, url=a/b and isHome=true.
     */
    static void stat(String point, Object context, Object... pairs) {
        IWMLUserTrackService service = service();
        if (service == null) {
            return;
        }
        JSONObject dimensions = new JSONObject();
        dimensions.put("appId", appId(context));
        // i + 1 < length stops before a trailing key with no value, so an odd last element is
        // dropped.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            // Keys and values become strings through String.valueOf, but a null value stays null
            // instead of the text null.
            dimensions.put(String.valueOf(pairs[i]), pairs[i + 1] == null ? null : String.valueOf(pairs[i + 1]));
        }
        // Only dimensions are filled; the measures object is always empty.
        service.trackStat(MODULE, point, dimensions, new JSONObject());
    }

    static void alarm(String point, String appId, String errorCode, String errorMsg) {
        IWMLUserTrackService service = service();
        if (service != null) {
            service.trackAlarm(MODULE, point, errorCode, errorMsg, appId);
        }
    }

    public static void skipActivityTracker(Activity activity) {
    }

    public static void startExpoTrack(Activity activity) {
    }

    public static void pageDisAppearForActivity(Activity activity) {
    }

    public static void viewAutoExposure(Activity activity, String pageId) {
    }

    /** A tap on the nav bar's control: "Button-" and its name on the mini-app page, with the app's id. */
    public static void commitViewHit(Object context, String controlName, Pair<String, String>... args) {
        // The control name gets the Button- prefix, e.g. Home becomes Button-Home.
        IWMLUserTrackService service = service();
        if (service != null) {
            service.controlHit("Button-" + controlName, properties(context, args));
        }
    }

    /** The control's view, tracked when it shows, under its name and click argument. */
    public static void setExposureTag(Object context, View view, String controlName, String clickArg, Pair<String, String>... args) {
        // The view, name and click argument pass through unchanged; only the properties gain the
        // appId.
        IWMLUserTrackService service = service();
        if (service != null) {
            service.setExposureTag(view, controlName, clickArg, properties(context, args));
        }
    }

    private static Map<String, String> properties(Object context, Pair<String, String>[] args) {
        // appId goes in first, so an argument keyed appId replaces it, and a later argument with a
        // repeated key replaces an earlier one.
        Map<String, String> properties = new HashMap<>();
        properties.put("appId", appId(context));
        for (Pair<String, String> arg : args) {
            properties.put(arg.first, arg.second);
        }
        return properties;
    }

    public static void onFragmentVisible(Object fragment, Object context) {
        // Only the fragment's simple class name is recorded, so fragment must not be null.
        stat("pageVisible", context, "page", fragment.getClass().getSimpleName());
    }

    public static void updatePageProperties(Activity activity, Object context, String url, boolean isHome) {
        // isHome is recorded as the text true or false.
        stat("pageProperties", context, "url", url, "isHome", isHome);
    }

    public static class Stat {
        public static void commitAppStart(Object context) {
            stat("appStart", context);
        }

        public static void commitAppDuration(Object context, long duration) {
            stat("appDuration", context, "duration", duration);
        }

        public static void commitAppRendered(Context activity, Object context) {
            stat("appRendered", context);
        }

        public static void commitLaunchPerformance(Context context, Object wmlContext, WMLPerfLog perfLog, String storageType, String status, String message) {
            // The app's id comes from wmlContext, not from the Android context.
            stat("launchPerformance", wmlContext, "storageType", storageType, "status", status, "message", message);
        }

        public static void commitLaunchMonitor(Object context, WMLTimingLogger logger, MonitorExtra extra) {
            stat("launchMonitor", context);
        }

        public static void commitPageMonitor(Object context, WMLTimingLogger logger, MonitorExtra extra) {
            stat("pageMonitor", context);
        }

        public static void commitPagePerformance(Object context, WMLPageObject page, Object first, Object second, Object third, String appType) {
            // A null page records a null page name instead of failing.
            stat("pagePerformance", context, "page", page == null ? null : page.pageName, "appType", appType);
        }

        public static void commitBridgeInvoke(Object context, Object first, Object second, Object third, Object fourth) {
            // first and second are recorded as api and detail, each turned into a string.
            stat("bridgeInvoke", context, "api", first, "detail", second);
        }
    }

    /**
     * Success and failure share a point name and differ only in a null error code and message.
     */
    public static class Alarm {
        public static void commitLaucherFail(String appId, String templateAppId, String version, String errorCode, String errorMsg) {
            alarm("launcher", appId, errorCode, errorMsg);
        }

        public static void commitLaucherFail(Object context, String errorCode, String errorMsg) {
            alarm("launcher", appId(context), errorCode, errorMsg);
        }

        public static void commitLauncherSuccess(Object context) {
            alarm("launcher", appId(context), null, null);
        }

        public static void commitZcacheFail(String appId, String templateAppId, String version, String errorCode, String errorMsg) {
            alarm("package", appId, errorCode, errorMsg);
        }

        public static void commitZcacheSuccess(String appId, String templateAppId, String version) {
            alarm("package", appId, null, null);
        }

        public static void commitDowngrade(Object context, String url, String errorCode, String errorMsg) {
            // The url follows the message after a space; a null message gives the text null, e.g.
            // a null message with url x gives "null x".
            alarm("downgrade", appId(context), errorCode, errorMsg + " " + url);
        }

        public static void commitWhiteScreen(Object context, String errorCode, String errorMsg, WMLPageModel pageModel) {
            alarm("whiteScreen", appId(context), errorCode, errorMsg);
        }

        public static void commitBridgeLazyRegisterNotFound(Object context, String first, String second, String third, String fourth) {
            // first becomes the error code, while second and third join with a dot, e.g. b and c
            // give b.c.
            alarm("bridgeNotFound", appId(context), first, second + "." + third);
        }

        /** Errors that leave the page blank. */
        public static boolean isWhiteScreenError(String errorCode) {
            // Matched by case-sensitive prefix, e.g. WX_RENDER_TIMEOUT is true, while WX_NETWORK
            // and null are false.
            return errorCode != null && (errorCode.startsWith("WX_RENDER") || errorCode.startsWith("WML_PAGE"));
        }
    }
}
