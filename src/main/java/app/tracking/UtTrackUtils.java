/*
 * Wraps the UT analytics SDK behind static helpers for page tracking, custom hits, custom logs and
 * performance monitor records. The tracker is cached in a static field. getTracker creates it
 * lazily: it first asks the SDK for its default tracker and, if that yields nothing, runs
 * initTracker with values from AppInfo2. initTracker registers the application callbacks, reads
 * the default tracker and then stamps global properties on it, so those setters only take effect
 * once a tracker exists. The page and hit helpers go through getTracker and do nothing when it
 * stays null. Monitor values go to AnalyticsTracker instead and are mirrored to AppLog as text.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.global.seller.center.middleware.log.AppLog;
import com.global.seller.center.middleware.track.LzdTrackDimension;
import com.global.seller.center.middleware.track.LzdTrackMeasure;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eq.AppEnvironment;
import app.runtime.global.AppGlobals;
import m9.AnalyticsTracker;
import mp.AppInfo2;

public class UtTrackUtils {

    /**
     * Shared by every helper; once set, getTracker returns it without touching the SDK again.
     */
    public static UTTracker tracker;

    public static UTTracker getTracker() {
        if (tracker != null) {
            return tracker;
        } else {
            // An exception here is only logged, and control falls through to the initialization
            // attempt below.
            try {
                tracker = UTAnalytics.getInstance().getDefaultTracker();
            } catch (Exception e) {
                AppLog.logError("UTTrackUtils", e);
            }

            try {
                // Reached only when the SDK had no default tracker. initTracker assigns the static
                // field itself, which is why the value returned below can be non-null after this
                // block.
                if (tracker == null) {
                    String version = AppInfo2.getInstance().getVersion();
                    String channel = AppInfo2.getInstance().getChannel();
                    String appKey = AppInfo2.getInstance().getAppKey();
                    long time = System.currentTimeMillis();
                    initTracker(AppGlobals.getApplication(), version, channel, appKey);
                    AppLog.logDebug("UTTrackUtils", "ut- init in getUTTracker, usetime: " + (System.currentTimeMillis() - time));
                }
            } catch (Exception e) {
                AppLog.logError("UTTrackUtils", e);
            }

            return tracker;
        }
    }

    /**
     * 埋点初始化
     */
    public static void initTracker(Application application, final String version, final String channel, final String appKey) {

        // The SDK calls back into this anonymous object for its configuration. version, channel
        // and appKey are captured as finals so the callbacks return the values passed in here.
        UTAnalytics.getInstance().setAppApplicationInstance(application, new IUTApplication() {
            public IUTCrashCaughtListner getUTCrashCraughtListener() {
                return null;
            }

            public boolean isAliyunOsSystem()

            {
                return false;
            }

            //是否关闭默认crash 捕获
            public boolean isUTCrashHandlerDisable() {
                // Returning true keeps the SDK's own crash handler off; with
                // getUTCrashCraughtListener returning null, the SDK receives no crash listener
                // from this object.
                return true;
            }

            public boolean isUTLogEnable() {
                return AppGlobals.isDebuggable();
            }

            public String getUTAppVersion() {
                return version;
            }

            public String getUTChannel() {
                return channel;
            }

            public IUTRequestAuthentication getUTRequestAuthInstance() {
                return new UTSecuritySDKRequestAuthentication(appKey);
            }
        });

        // If this throws, tracker keeps its previous value, and the property setters below do
        // nothing when that value is null.
        try {
            tracker = UTAnalytics.getInstance().getDefaultTracker();
        } catch (Exception e) {
            AppLog.logError("UTTrackUtils", e);
        }
        // Must run after the tracker is assigned, because each setter checks tracker for null and
        // returns without effect otherwise.
        setUserProperties();
        setVentureProperty();
        setLanguageProperty();
    }

    public static void setVentureProperty() {
        if (tracker != null) {
            tracker.setGlobalProperty("venture", AppEnvironment.getVenture());
        }
    }

    public static void setLanguageProperty() {
        if (tracker != null) {
            tracker.setGlobalProperty("language", AppEnvironment.getLanguage());
        }
    }

    public static void setUserProperties() {
        if (tracker != null) {
            // The same user id is stored under both ascUserId and user_id.
            tracker.setGlobalProperty("ascUserId", AppGlobals.getUserInfoProvider().getUserId());
            tracker.setGlobalProperty("user_id", AppGlobals.getUserInfoProvider().getUserId());
            tracker.setGlobalProperty("seller_id", AppGlobals.getUserInfoProvider().getSellerId());
            tracker.setGlobalProperty("email", AppGlobals.getUserInfoProvider().getEmail());
        }
    }

    public static void pageAppear2(Object activity, String spm) {
        if (getTracker() != null) {
            getTracker().pageAppear(activity, spm);
        }
    }

    public static void pageDisappear(Activity activity) {
        if (getTracker() != null) {
            getTracker().pageDisAppear(activity);
        }
    }

    /**
     * Puts spm-cnt in first and then copies trackParams, so a spm-cnt key inside trackParams
     * replaces the spmCnt argument. Page properties are updated before the page is closed so that
     * they apply to the page being closed.
     */
    public static void updatePageAndDisappear(@NonNull Object pageName, String spmCnt, @Nullable Map<String, String> trackParams) {
        Map<String, String> properties = new HashMap<>();
        properties.put("spm-cnt", spmCnt);
        if (trackParams != null) {
            properties.putAll(trackParams);
        }

        if (getTracker() != null) {
            getTracker().updatePageProperties(pageName, properties);
            getTracker().pageDisAppear(pageName);
        }
    }

    /**
     * 发送性能相关的监控事件
     */
    public static void sendMonitorValues(String module, String monitorPoint, Map<String, String> dimensionMap
            , Map<String, Double> measureMap) {
        // Collects a readable copy of both maps for the log line. For dimensions {host: a} and
        // measures {time: 12.0}, the text is "DimensionValues{host:a }\nMeasureValues{time:12.0
        // }".
        String string = "";

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();

        string = string + "DimensionValues{";
        // A null or empty map leaves its value set empty, but the record is still logged and
        // committed.
        if (dimensionMap != null && dimensionMap.size() > 0) {
            Iterator iterator = dimensionMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = (Map.Entry<String, String>) iterator.next();
                dimensionValueSet.setValue(next.getKey(), next.getValue());
                string = string + next.getKey() + ":" + next.getValue() + " ";
            }
        }
        string = string + "}\nMeasureValues{";

        MeasureValueSet measureValueSet = MeasureValueSet.create();

        if (measureMap != null && measureMap.size() > 0) {
            Iterator iterator = measureMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Double> next = (Map.Entry<String, Double>) iterator.next();
                measureValueSet.setValue(next.getKey(), next.getValue());
                string = string + next.getKey() + ":" + next.getValue() + " ";
            }
        }
        AppLog.logTagged(module, monitorPoint, string + "}");
        // Unlike the hit helpers, this path does not depend on getTracker, so it runs even when no
        // UT tracker could be created.
        AnalyticsTracker.MeasureRecorder.commit(module, monitorPoint, dimensionValueSet, measureValueSet);
    }

    /**
     * 发送UT的Measure和Dimension事件日志
     *
     * @param module       模块，必填
     * @param monitorPoint 监控点，必填
     * @param measureList  衡量值列表
     * @param dimensionSet 维度列表
     */
    public static void sendMeasureDimensionEvent(String module, String monitorPoint, List<LzdTrackMeasure> measureList, TrackDimensionList dimensionSet) {

        //组装measure set
        int measureSize = measureList.size();
        // measureList and dimensionSet are dereferenced before any check, so both must be
        // non-null. Despite the name, this method only registers the measure and dimension names
        // under module and monitorPoint; it commits no values.
        MeasureSet measureSet = MeasureSet.create();
        if (measureSize >= 1) {
            for (LzdTrackMeasure measure : measureList) {
                measureSet.addMeasure(measure);
            }
        }

        //组装dimension set
        int dimensionSize = dimensionSet.dimensions.size();
        DimensionSet dimensionSet1 = DimensionSet.create();
        if (dimensionSize > 0) {
            for (LzdTrackDimension dimension : dimensionSet.dimensions) {
                dimensionSet1.addDimension(dimension);
            }
        }

        //注册事件
        AnalyticsTracker.register(module, monitorPoint, measureSet, dimensionSet1);
    }

    /**
     * 发送UT通用自定义Hit日志（请求ID为2101）
     *
     * @param pageName  页面名称，必填
     * @param eventId   事件ID，必填
     * @param spmCnt    SPM ID，选填
     * @param trackInfo 跟踪信息，选填
     * @param paramMap  自定义参数Map，选填
     */
    public static void sendCustomHit(String pageName, String eventId, String spmCnt, String trackInfo, Map<String, String> paramMap) {
        // Logging happens only when parameters are present. The hit is still built when paramMap
        // is null.
        if (paramMap != null) {
            AppLog.logTagged(pageName, eventId, paramMap.toString());
        }
        // Uses the fixed request type 2101; sendCustomLog builds the same kind of hit with 2201.
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 2101, eventId, spmCnt, trackInfo, paramMap);
        if (UtTrackUtils.getTracker() != null) {
            UtTrackUtils.getTracker().send(builder.build());
        }
    }

    public static void sendHitDefault(String pageName, String eventId, Map<String, String> paramMap) {
        sendCustomHit(pageName, eventId, null, null, paramMap);
    }

    /**
     * 发送UT通用自定义Hit日志
     *
     * @param pageName    页面名称，必填
     * @param requestType 请求类型，必填
     * @param eventId     事件ID，必填
     * @param spmCnt      SPM ID，选填
     * @param trackInfo   跟踪信息，选填
     * @param paramMap    自定义参数Map，选填
     */
    public static void sendHit(String pageName, int requestType, String eventId, String spmCnt, String trackInfo, Map<String, String> paramMap) {
        // A null map is swapped for an empty one before the builder sees it, unlike sendCustomHit,
        // which passes null through.
        if (paramMap == null) {
            paramMap = new HashMap<String, String>();
        }
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, requestType, eventId, spmCnt, trackInfo, paramMap);
        // Goes to the SDK's default tracker directly rather than through getTracker, so this path
        // neither triggers lazy initialization nor checks for a null tracker.
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void sendHitWithId19999(String pageName, String eventId, Map<String, String> paramMap) {
        // Shortcut for sendHit with request type 19999 and no spm or track info.
        sendHit(pageName, 19999, eventId, null, null, paramMap);
    }

    /**
     * 发送UT通用自定义LOG日志
     *
     * @param pageName  页面名称  ，必填
     * @param eventId   事件ID，必填
     * @param spmCnt    SPM ID，选填
     * @param trackInfo 跟踪信息，选填
     * @param paramMap  自定义参数Map，选填
     */
    public static void sendCustomLog(String pageName, String eventId, String spmCnt, String trackInfo, Map<String, String> paramMap) {
        if (paramMap != null) {
            AppLog.logTagged(pageName, eventId, paramMap.toString());
        }
        // Same flow as sendCustomHit except for the request type: the map is logged only if
        // present, and the hit is sent only when getTracker yields a tracker.
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 2201, eventId, spmCnt, trackInfo, paramMap);
        if (UtTrackUtils.getTracker() != null) {
            UtTrackUtils.getTracker().send(builder.build());
        }
    }

    public static void sendLogHit(String pageName, String eventId, Map<String, String> paramMap) {
        sendCustomLog(pageName, eventId, null, null, paramMap);
    }

}
