/*
 * Wraps the UTAnalytics default tracker for three kinds of reporting: page properties for an
 * Activity, control clicks and custom events. Click calls funnel into utControlClick, which drops
 * the hit when the page or control name is empty. Exposure and other custom calls funnel into the
 * six-argument utCustomEvent with an event id of 2201 or 19999. Most entry points catch Exception
 * and print the stack, so a tracker failure is logged rather than thrown to the caller;
 * utControlClick and utCustomEvent also catch Error.
 */
package com.zalnotra.android.share.analytics;

import android.app.Activity;
import android.text.TextUtils;

import com.zalnotra.android.share.utils.LLog;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * UT 上报辅助工具类
 *
 */
public class AnalyticsHelper {
    public static final String SPMURL = "spm-url";
    public static final String SPMCNT = "spm-cnt";
    public static final String UTPARAM_URL = "utparam-url";
    public static final String UTPARAM_CNT = "utparam-cnt";
    public static final String TAG = "ANALYTICS_AGENT";

    /**
     * Key under which the single-spm click overload and the five-argument pageExposure store their
     * spm value.
     */
    public final static String KEY_SPM_KEY_SPM = "spm";
    public final static String KEY_SPM_KEY_SCM = "scm";

    public static void startSessionForUt(Activity ctx, String pageName, String pageSpm, HashMap<String, String> pageProperties) {
        // Inputs are logged before the null check, so even a rejected call leaves a trace.
        LLog.w(TAG, "测试utsdk页面埋点startSessionForUt");
        LLog.w(TAG, "pageName:" + pageName);
        LLog.w(TAG, "pageSpm:" + pageSpm);
        if (pageProperties != null) {
            LLog.w(TAG, "map:" + pageProperties.toString());
        }
        if (null == ctx) {
            LLog.w(TAG, "unexpected null context in startSessionForUt");
            return;
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(ctx, pageName);
        Map<String, String> properties = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(ctx);
        // The tracker may return no map yet; a fresh one keeps the puts below from failing.
        if (properties == null) {
            properties = new HashMap<String, String>();
        }
        // A null or empty pageSpm leaves any existing spm-cnt entry as it was.
        if (!TextUtils.isEmpty(pageSpm)) {
            properties.put(SPMCNT, pageSpm);
        }

        // Merged after spm-cnt, so a caller entry keyed "spm-cnt" wins. For example, pageSpm "x"
        // with pageProperties {spm-cnt=y} is sent as spm-cnt=y.
        if (pageProperties != null && pageProperties.size() > 0) {
            properties.putAll(pageProperties);
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(ctx, properties);
    }

    public static void trackClickEvent(String pageName, String aArg1, String spm) {
        // A null spm is still stored, since HashMap accepts null values.
        HashMap<String, String> args = new HashMap<>();
        args.put(KEY_SPM_KEY_SPM, spm);
        trackClickEvent(pageName, aArg1, args);
    }

    public static void trackClickEvent(String pageName, String aArg1, HashMap<String, String> args) {

        try {
            utControlClick(pageName, aArg1, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pageExposure(String pageName, String spm, String aArg1) {
        try {
            // The two extra arguments are passed as null, so this becomes a 2201 custom event
            // carrying only aArg1 and the spm.
            pageExposure(pageName, spm, aArg1, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pageExposure(String pageName, String spm, String aArg1, String aArg2, String aArg3) {

        try {
            HashMap<String, String> args = new HashMap<String, String>();
            args.put(KEY_SPM_KEY_SPM, spm);
            // Event id 2201 is shared with the map-based pageExposure overload.
            utCustomEvent(pageName, 2201, aArg1, aArg2, aArg3, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void utControlClick(String page, String arg1, HashMap<String, String> args) {
        LLog.w(TAG, "utControlClick page: " + page + " arg1: " + arg1 + " args: " + args);
        try {
            // Both names are required for a control hit; if either is empty, nothing is sent.
            if (TextUtils.isEmpty(page)) {
                LLog.w(TAG, "ut控件埋点,页面名称为空,不发送数据,返回.");
                return;
            }
            if (TextUtils.isEmpty(arg1)) {
                LLog.w(TAG, "ut控件埋点,控件名称为空,不发送数据,返回.");
                return;
            }

            UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(page, arg1);
            // The caller's map goes to the builder unchanged, including any null values put by the
            // overloads above.
            builder.setProperties(args);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error ee) {
            ee.printStackTrace();
        }
    }

    /**
     * ****************************************************************
     * 埋点入口
     * ****************************************************************
     */
    public static void utCustomEvent(String aPage, int aEventId, String aArg1, String aArg2, String aArg3, Map<String, String> aHitMap) {
        // Every argument is logged, so the log shows the whole hit even when building or sending
        // it fails.
        LLog.w(TAG, "utCustomEvent");
        LLog.w(TAG, "aPage:" + aPage);
        LLog.w(TAG, "aEventId:" + aEventId);
        LLog.w(TAG, "aArg1:" + aArg1);
        LLog.w(TAG, "aArg2:" + aArg2);
        LLog.w(TAG, "aArg3:" + aArg3);

        if (aHitMap != null) {
            LLog.w(TAG, "aHitMap:" + aHitMap.toString());
        }
        try {
            // Unlike utControlClick, no field is checked here, so an empty page or arg1 is still
            // handed to the builder.
            UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(aPage, aEventId, aArg1, aArg2, aArg3, aHitMap);
            UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
            LLog.e(TAG, e.getLocalizedMessage());
        } catch (Error ee) {
            ee.printStackTrace();
        }
    }

    public static void utCustomEvent(String aPage, String aArg1, HashMap<String, String> aHitMap) {
        try {
            // Fixed event id 19999 with the second and third args left null; ShareAnalytics uses
            // this path for error and sync reports.
            utCustomEvent(aPage, 19999, aArg1, null, null, aHitMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 曝光
     */
    public static void pageExposure(String pageName, String aArg1, HashMap<String, String> args) {
        try {
            // Same 2201 id as the other exposure overloads, but the caller's map is sent as is,
            // with no "spm" key added here.
            utCustomEvent(pageName, 2201, aArg1, null, null, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
