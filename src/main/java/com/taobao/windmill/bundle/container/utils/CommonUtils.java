package com.taobao.windmill.bundle.container.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.windmill.bundle.WML;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * The mini app's helpers: its code and debug flag in a url, a page url's query, ids for a run's
 * trace, sizes on the screen, colours, and what the host app is.
 */
public class CommonUtils {

    /** The mini app's code that a url names (its "_wml_code"), or null. */
    public static String getAppCode(Uri uri) {
        return uri == null || uri.isOpaque() ? null : uri.getQueryParameter("_wml_code");
    }

    public static boolean isApkDebug(Application application) {
        return application != null && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Whether the host app is a debug build. */
    public static boolean isApkDebug() {
        Context context = WML.getInstance().getApplicationContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** A url that asks to run its mini app in debug mode ("_wml_debug=true"). */
    public static boolean isWMDebug(Uri uri) {
        return uri != null && !uri.isOpaque() && uri.getBooleanQueryParameter("_wml_debug", false);
    }

    /** The debug run's id that a url names ("_wml_debug_id"), else the url's own digest. */
    public static String getDebugId(String url) {
        Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        String id = uri == null || uri.isOpaque() ? null : uri.getQueryParameter("_wml_debug_id");
        return TextUtils.isEmpty(id) ? MD5(url) : id;
    }

    /** The query that the opening url hands to the app's page ("query"), or null. */
    public static String getQueryFromOrgUrl(Uri uri) {
        return uri == null || uri.isOpaque() ? null : uri.getQueryParameter("query");
    }

    /** The url with the query appended ("?" or "&" as the url needs). */
    public static String appUrlQuery(String url, String query) {
        if (TextUtils.isEmpty(query) || url == null) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /** A page's url: its name with the query appended. */
    public static String appUrlQuery(com.taobao.windmill.bundle.container.core.WMLAppManifest.PageModel pageModel, String query) {
        return appUrlQuery(pageModel.pageName, query);
    }

    /** The Weex page of a downgraded web page: its url asking for the Weex build ("wh_weex=true"). */
    public static String getDowngradeWeexPage(String url) {
        if (TextUtils.isEmpty(url) || url.contains("wh_weex=true")) {
            return url;
        }
        return appUrlQuery(url, "wh_weex=true");
    }

    /** A Weex page's url: a bundle (".js") or one that asks for the Weex build. */
    public static boolean isWeexUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        return url.contains("wh_weex=true") || (path != null && path.endsWith(".js"));
    }

    public static String generateTraceId(String seed) {
        return seed + "_" + System.currentTimeMillis();
    }

    public static String generateRandomId(String seed) {
        return MD5(seed + UUID.randomUUID());
    }

    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(text).hashCode() + "";
        }
    }

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Dp in pixels on the given context's screen. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** A colour written as "#RGB", "#RRGGBB" or "#AARRGGBB"; black when it reads as none. */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.BLACK;
        }
        String value = color.trim();
        if (value.length() == 4 && value.startsWith("#")) {
            value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2) + value.charAt(3) + value.charAt(3);
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }

    /** The host app's name. */
    public static String getAppName() {
        Context context = WML.getInstance().getApplicationContext();
        return context == null ? "" : String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** Whether the host is the maker's own shopping app, whose Weex extensions run then; this app is not. */
    public static boolean isAliApp() {
        return false;
    }

    /** The page in front of the mini app's screen, or null. */
    private static com.taobao.windmill.bundle.container.router.WMLBaseFragment currentPage(Context context) {
        if (context instanceof com.taobao.windmill.bundle.container.core.IWMLContext
                && ((com.taobao.windmill.bundle.container.core.IWMLContext) context).getRouter() != null) {
            androidx.fragment.app.Fragment page = ((com.taobao.windmill.bundle.container.core.IWMLContext) context).getRouter().getCurrentFragment();
            if (page instanceof com.taobao.windmill.bundle.container.router.WMLBaseFragment) {
                return (com.taobao.windmill.bundle.container.router.WMLBaseFragment) page;
            }
        }
        return null;
    }

    public static void setContentViewBg(Context context, String url, String bgColor, String mode) {
        if (currentPage(context) != null) {
            currentPage(context).setContentViewBg(url, bgColor, mode);
        }
    }

    public static void setContentViewTop(Context context, String top, String animated) {
        if (currentPage(context) != null) {
            currentPage(context).setContentViewTop(top, animated);
        }
    }

    public static void enableContentPullDown(Context context, boolean enable) {
        if (currentPage(context) != null) {
            currentPage(context).enableContentPullDown(enable);
        }
    }

    public static boolean setBackgroundTextStyle(String style, Context context) {
        return currentPage(context) != null && currentPage(context).setBackgroundTextStyle(style);
    }

    public static boolean startPullDownRefresh(Context context) {
        return currentPage(context) != null && currentPage(context).startPullDownRefresh();
    }

    public static boolean stopPullDownRefresh(Context context) {
        return currentPage(context) != null && currentPage(context).stopPullDownRefresh();
    }

    /** Whether web pages' requests go through the host's own network stack; this host has none. */
    public static boolean isThirdNetworkEnabled() {
        return false;
    }
}
