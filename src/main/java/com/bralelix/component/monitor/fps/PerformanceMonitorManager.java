/*
 * Measures frame rate and jank per screen and reports it through UTAnalytics when a watched screen
 * or main tab is left. Activity lifecycle callbacks and a tab-switch broadcast drive the flow:
 * resuming or showing a tab creates or reuses an FpsMonitor in monitors, and pausing or leaving a
 * tab removes it, reports its stats and stops it. A screen is watched only if its class name is in
 * monitorPageNames. That map is filled either from a fixed list when the "open_fps_monitor"
 * feature switch is on, or from OrangeConfig values that configListener saved to the
 * "monitorFpsConfig" preferences. The main-tab activity gets one monitor per tab, keyed by class
 * name plus tab name.
 */
package com.bralelix.component.monitor.fps;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.analytics.core.model.LogField;
import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;

import broadcast.BroadcastHelper;
import features.FeatureSwitch;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PerformanceMonitorManager {

    /**
     * Each method first asks InstrumentAPI.support whether its id has a dispatch; if so, the call
     * and its arguments go to this object and the body below is skipped. Methods that return a
     * value return the dispatch result instead.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Set only by init, which is synchronized, so at most one manager is built however often init
     * runs.
     */
    public static volatile PerformanceMonitorManager instance;

    /**
     * Live monitors keyed as getMonitorKey builds them; an entry is removed when its screen is
     * stopped, so the next start creates a fresh monitor with empty stats.
     */
    public Map<String, FpsMonitor> monitors = new HashMap<>();

    /**
     * Maps watched activity class names to the page name used in reports; only registerPage adds
     * entries and nothing removes them.
     */
    public Map<String, String> monitorPageNames = new HashMap<>();

    /**
     * Tab name of the main-tab activity, updated by each tab-switch broadcast; it feeds the
     * monitor key and the page name for that activity.
     */
    public String mainTabPageName = "Home";

    /**
     * Held weakly so a finished activity can still be collected; it is set on every resume,
     * watched or not.
     */
    public WeakReference<Activity> currentActivity;

    /**
     * Static and written by initDebugFlag; it gates most of the diagnostic logging.
     */
    public static boolean debugEnabled = false;

    public Application application;

    /**
     * Seconds before the page check, passed to new monitors as milliseconds; null means no delay
     * is set, e.g. 3f becomes 3000.
     */
    public Float preSecond;

    /**
     * A second call after the manager exists returns without effect, so a different Application
     * passed later is ignored.
     */
    public static synchronized void init(Application app) {
        if (InstrumentAPI.support($surgeonFlag, "184301205")) {
            $surgeonFlag.surgeon$dispatch("184301205", new Object[]{app});
            return;
        }
        if (instance != null) {
            return;
        }

        instance = new PerformanceMonitorManager(app);
    }

    /**
     * Field initializers such as the receiver and callbacks run before this body, so
     * registerCallbacks called from here sees them non-null.
     */
    public PerformanceMonitorManager(Application application) {
        this.application = application;
        // With the switch on, the fixed page list is used and remote config is neither read nor
        // listened to.
        if (FeatureSwitch.isEnabled("open_fps_monitor")) {
            initDefaultPages();
        } else {
            // Otherwise monitoring depends on values stored from an earlier config update, so
            // changes saved during this run are read only on the next construction.
            initWithConfig();
        }
    }

    /**
     * Handles main-tab switches: the old tab's monitor is stopped and reported, and a monitor for
     * the new tab is started on the current activity.
     */
    public BroadcastReceiver tabSwitchReceiver = new BroadcastReceiver() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (InstrumentAPI.support($surgeonFlag, "364317738")) {
                $surgeonFlag.surgeon$dispatch("364317738", new Object[]{this, context, intent});
                return;
            }
            // Without extras there are no tab names to act on, so the broadcast is ignored.
            if (intent.getExtras() == null) {
                return;
            }
            // The tab switch is applied to the activity last resumed; if it was collected or none
            // resumed yet, nothing happens.
            Activity activity = currentActivity != null ? currentActivity.get() : null;
            if (activity == null) {
                return;
            }
            // getBoolean yields false when the key is absent, so a missing flag means no page
            // check is scheduled.
            Boolean isFirstCreate = intent.getExtras().getBoolean("isFirstCreate");
            String currentSelectTab = intent.getExtras().getString("currentSelectTab");
            String preSelectTab = intent.getExtras().getString("preSelectTab");
            // Updated before anything else so getOrCreateMonitor below builds the key for the new
            // tab, e.g. class name plus "_Cart".
            mainTabPageName = currentSelectTab;
            if (debugEnabled) {
                Log.e("PerformanceMonitor", "onReceive currentSelectTab:" + currentSelectTab + " preSelectTab:" + preSelectTab + " isFirstCreate:" + isFirstCreate + " mSelectMainTabUtPageName:" + mainTabPageName);
            }

            // mainTabPageName is updated even for an unwatched activity, so the tab name stays
            // current for later calls.
            if (!isActivityMonitored(activity)) {
                return;
            }
            // stop对应的preSelectTab monitor
            stopAndTraceMonitor(activity, preSelectTab);

            // 开始对应的currentSelectTab的页面创建时间记录
            if (isFirstCreate) {
                startRecordPageCreateTime(activity);
            }
            startMonitor(activity);
        }
    };

    // 记录当前页面对象
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
            if (InstrumentAPI.support($surgeonFlag, "-1362373700")) {
                $surgeonFlag.surgeon$dispatch("-1362373700", new Object[]{this, activity, bundle});
                return;
            }
            if (debugEnabled) {
                new StringBuilder().append("onActivityCreated activity: ").append(activity.getClass().getName());
            }

            // Activities registered after this point are not picked up for screens already
            // created.
            if (!isActivityMonitored(activity)) {
                return;
            }

            // 如果是MainActivity 则startRecordPageCreateTime将在tabSwitchReceiver中调用
            if (isMainTab(activity.getClass().getName())) {
                return;
            }

            // 开始对应页面的创建时间记录
            startRecordPageCreateTime(activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            // Only the dispatch check runs here; with no dispatch the callback does nothing.
            if (InstrumentAPI.support($surgeonFlag, "-1537706337")) {
                $surgeonFlag.surgeon$dispatch("-1537706337", new Object[]{this, activity});
            }
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            if (InstrumentAPI.support($surgeonFlag, "-723450359")) {
                $surgeonFlag.surgeon$dispatch("-723450359", new Object[]{this, activity});
                return;
            }
            // Recorded before the watched check so a tab broadcast always targets the latest
            // resumed activity.
            currentActivity = new WeakReference<>(activity);
            if (!isActivityMonitored(activity)) {
                return;
            }

            startMonitor(activity);
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            if (InstrumentAPI.support($surgeonFlag, "2067405184")) {
                $surgeonFlag.surgeon$dispatch("2067405184", new Object[]{this, activity});
                return;
            }
            if (!isActivityMonitored(activity)) {
                return;
            }

            // For the main-tab activity this is the current tab name, matching the key its monitor
            // was stored under; for others it is the registered page name.
            String utPageName = getUtPageName(activity);
            stopAndTraceMonitor(activity, utPageName);
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            if (InstrumentAPI.support($surgeonFlag, "-1746537773")) {
                $surgeonFlag.surgeon$dispatch("-1746537773", new Object[]{this, activity});
            }
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            if (InstrumentAPI.support($surgeonFlag, "518311955")) {
                $surgeonFlag.surgeon$dispatch("518311955", new Object[]{this, activity, bundle});
            }
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            if (InstrumentAPI.support($surgeonFlag, "-979811897")) {
                $surgeonFlag.surgeon$dispatch("-979811897", new Object[]{this, activity});
            }
        }
    };

    /**
     * The same key reuses a running monitor, so a resume after a tab broadcast hits the monitor
     * that broadcast started.
     */
    public final void startMonitor(Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "-745726508")) {
            $surgeonFlag.surgeon$dispatch("-745726508", new Object[]{this, activity});
            return;
        }
        if (debugEnabled) {
            Log.e("PerformanceMonitor", "startMonitor 监控" + getMonitorKey(activity));
        }
        getOrCreateMonitor(activity).start();
    }

    /**
     * Creates the monitor if needed and schedules its page check, using the delay set from
     * preSecond at creation.
     */
    public final void startRecordPageCreateTime(Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "973515543")) {
            $surgeonFlag.surgeon$dispatch("973515543", new Object[]{this, activity});
            return;
        }
        if (debugEnabled) {
            Log.e("PerformanceMonitor", "startRecordPageCreateTime " + getMonitorKey(activity));
        }
        getOrCreateMonitor(activity).schedulePageCheck();
    }

    /**
     * Builds the key from utPageName rather than mainTabPageName so a tab that is no longer
     * selected can still be found; a null name means nothing is stopped.
     */
    public final void stopAndTraceMonitor(Activity activity, String utPageName) {
        if (InstrumentAPI.support($surgeonFlag, "-698117982")) {
            $surgeonFlag.surgeon$dispatch("-698117982", new Object[]{this, activity, utPageName});
            return;
        }
        if (utPageName == null) {
            return;
        }
        String clsName = activity.getClass().getName();
        String key = clsName;
        // Must match getMonitorKey, e.g. main activity with tab "Home" gives class name plus
        // "_Home"; other classes use the bare class name.
        if (isMainTab(clsName)) {
            key = clsName + "_" + utPageName;
        }
        // Removing first means a repeated pause or broadcast for the same key finds nothing and
        // reports only once.
        FpsMonitor monitor = monitors.remove(key);
        if (monitor == null) {
            if (debugEnabled) {
                Log.e("PerformanceMonitor", "stopAndTraceMonitor 未监控" + key);
            }
            return;
        }

        // 结束时上报
        reportScrollJank(activity, monitor, utPageName);

        // Reporting happens before stop so stats are read while the monitor still holds them; the
        // page check is cancelled so it does not fire after the screen is gone.
        monitor.stop();
        monitor.cancelPageCheck();

        if (debugEnabled) {
            Log.e("PerformanceMonitor", "stopAndTraceMonitor " + key);
        }
    }

    /**
     * Builds one analytics event from the monitor's current stats, adds the page-creation stats
     * when present, then sends it with the activity's page properties.
     */
    public final void reportScrollJank(Activity activity, FpsMonitor monitor, String utPageName) {
        if (InstrumentAPI.support($surgeonFlag, "-425296018")) {
            $surgeonFlag.surgeon$dispatch("-425296018", new Object[]{this, activity, monitor, utPageName});
            return;
        }
        if (monitor == null) {
            return;
        }

        // The report page is the given name with a "Page_" prefix, e.g. "Cart" becomes
        // "Page_Cart".
        String pageName = "Page_" + utPageName;
        int minFps = monitor.getMinFps();
        int avgFps = monitor.getAverageFps();
        // An average of -1 from the monitor skips the report entirely, so no event is sent for it.
        if (avgFps == -1) {
            return;
        }

        FpsMonitor.JankStats currentStats = monitor.getCurrentStats();
        FpsMonitor.JankStats lastPageStats = monitor.getLastPageStats();


        // Every value is turned into a string because the tracker takes a string map.
        Map<String, String> map = new HashMap<>();
        map.put(LogField.PAGE.toString(), pageName);
        map.put(LogField.EVENTID.toString(), "19999");
        map.put(LogField.ARG1.toString(), "AEScrollJankEvent");
        map.put("jankCount", "" + currentStats.jankCount);
        map.put("bigJankCount", "" + currentStats.bigJankCount);
        map.put("jankRate", "" + currentStats.stutterPercent);
        map.put("bigJankRate", "" + currentStats.bigStutterPercent);
        map.put("durationTime", "" + currentStats.totalFrameTime);
        // The keys ending in N are present only when the monitor has page-creation stats.
        if (lastPageStats != null) {
            map.put("jankRateN", "" + lastPageStats.stutterPercent);
            map.put("bigJankRateN", "" + lastPageStats.bigStutterPercent);
            map.put("bigJankCountN", "" + lastPageStats.bigJankCount);
            map.put("jankCountN", "" + lastPageStats.jankCount);
        }

        map.put("minFps", "" + minFps);
        map.put("avgFps", "" + avgFps);
        // Added last, so a page property with the same key replaces the value set above.
        map.putAll(UTAnalytics.getInstance().getDefaultTracker().getPageProperties(activity));
        UTAnalytics.getInstance().getDefaultTracker().send(map);

        if (debugEnabled) {
            // The percentages are formatted to two decimals only in this log line; the event
            // carries the raw values.
            StringBuilder sb = new StringBuilder();
            sb.append("traceMonitor-").append(pageName).append(": minFps:").append(minFps).append(" avgFps:").append(avgFps).append(" scrollTime: ").append(monitor.getTotalTime())
                    .append(" bigStutter:").append(String.format("%.2f", currentStats.bigStutterPercent)).append("% bigJankTime:").append(currentStats.bigJankTimeMs)
                    .append(" bigJankCount:").append(currentStats.bigJankCount)
                    .append(" stutter:").append(String.format("%.2f", currentStats.stutterPercent)).append("% jankTime:").append(currentStats.jankTimeMs)
                    .append(" JankCount:").append(currentStats.jankCount);
            if (lastPageStats != null) {
                sb.append(" CreateBigStutter:").append(String.format("%.2f", lastPageStats.bigStutterPercent)).append("% count:").append(lastPageStats.bigJankCount);
                sb.append(" CreateStutter:").append(String.format("%.2f", lastPageStats.stutterPercent)).append("% count:").append(lastPageStats.jankCount);
            }
            Log.e("PerformanceMonitor", sb.toString());
        }
    }

    /**
     * Reads the debuggable flag of the given context's application; on an exception the previous
     * value stays.
     */
    public final void initDebugFlag(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "180520243")) {
            $surgeonFlag.surgeon$dispatch("180520243", new Object[]{this, context});
            return;
        }
        try {
            // Non-zero only when the FLAG_DEBUGGABLE bit is set, so release builds leave debug
            // logging off.
            debugEnabled = context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a non-main class that was never registered, which makes stopAndTraceMonitor
     * return early.
     */
    public final String getUtPageName(Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "1620270544")) {
            return (String) $surgeonFlag.surgeon$dispatch("1620270544", new Object[]{this, activity});
        }
        String clsName = activity.getClass().getName();
        if (isMainTab(clsName)) {
            Log.e("PerformanceMonitor", "getCurrentUtPageName 1 mSelectMainTabPageName:" + mainTabPageName + " activity:" + activity.getClass().getName());
            return mainTabPageName;
        }
        Log.e("PerformanceMonitor", "getCurrentUtPageName 2 MonitorPageName:" + monitorPageNames.get(clsName) + " activity:" + activity.getClass().getName());
        return monitorPageNames.get(clsName);
    }

    /**
     * Looks up the monitor by key and creates and stores one on a miss, so each key has at most
     * one monitor at a time.
     */
    public final FpsMonitor getOrCreateMonitor(Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "-749381459")) {
            return (FpsMonitor) $surgeonFlag.surgeon$dispatch("-749381459", new Object[]{this, activity});
        }
        String key = getMonitorKey(activity);
        FpsMonitor monitor = monitors.get(key);
        if (monitor == null) {
            monitor = new FpsMonitor(activity);
            // The delay is fixed when the monitor is created; a later preSecond change reaches
            // only monitors created afterwards.
            if (preSecond != null) {
                monitor.setPageCreateDelay((long) (1000 * preSecond));
            }
            monitors.put(key, monitor);
        }
        return monitor;
    }

    /**
     * The main-tab activity gets one key per tab so each tab is measured and reported on its own.
     */
    public final String getMonitorKey(Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "-1308359159")) {
            return (String) $surgeonFlag.surgeon$dispatch("-1308359159", new Object[]{this, activity});
        }
        String clsName = activity.getClass().getName();
        if (isMainTab(clsName)) {
            return clsName + "_" + mainTabPageName;
        }
        return clsName;
    }

    /**
     * Listens for remote config, then turns monitoring on only if the stored flag equals "true";
     * any other value, or none, leaves callbacks unregistered.
     */
    public final void initWithConfig() {
        if (InstrumentAPI.support($surgeonFlag, "-692423550")) {
            $surgeonFlag.surgeon$dispatch("-692423550", new Object[]{this});
            return;
        }
        OrangeConfig.getInstance().registerListener(new String[]{"ae_apm_config"} ,configListener, true);
        String isOpenStr = application.getSharedPreferences("monitorFpsConfig", Context.MODE_PRIVATE).getString("scrollJankMonitorIsOpen", "false");
        if (!"true".equals(isOpenStr)) {
            return;
        }
        initDebugFlag(application);
        if (debugEnabled) {
            Log.e("PerformanceMonitor", "initWithConfig pid:" + android.os.Process.myPid());
        }
        // Callbacks are registered before the page list loads, so screens shown before it arrives
        // are not yet watched.
        registerCallbacks();
        // Reading preferences and parsing JSON happen on this thread; applyPageConfig then moves
        // the map updates to the main thread.
        new Thread() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "-2094325166")) {
                    $surgeonFlag.surgeon$dispatch("-2094325166", new Object[]{this});
                    return;
                }
                // -1 marks "no delay configured"; a value that fails to parse, e.g. "abc", also
                // leaves -1.
                float defaultValue = -1;
                SharedPreferences sharedPreferences = application.getSharedPreferences("monitorFpsConfig", Context.MODE_PRIVATE);
                String config1 = sharedPreferences.getString("scrollJankPreSecondN", null);
                if (config1 != null) {
                    try {
                        defaultValue = Float.parseFloat(config1.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Expects a JSON array such as [{"name":"Cart","cls":["a.B","a.C"]}]; a parse
                // failure leaves pages null, which applyPageConfig ignores.
                String pagesConfig = sharedPreferences.getString("scrollJankMonitorPages", null);
                List<OrangePageObj> pages = null;
                if (pagesConfig != null) {
                    try {
                        pages = JSON.parseArray(pagesConfig.toString(), OrangePageObj.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                applyPageConfig(defaultValue, pages);
            }
        }.start();
    }

    /**
     * Registers the callbacks and a fixed list of watched screens; the main-tab class is
     * registered too because isActivityMonitored checks this map for it.
     */
    public final void initDefaultPages() {
        if (InstrumentAPI.support($surgeonFlag, "-695560493")) {
            $surgeonFlag.surgeon$dispatch("-695560493", new Object[]{this});
            return;
        }
        initDebugFlag(application);
        registerCallbacks();
        registerPage("com.alibaba.aliexpresshd.home.ui.MainActivity", "Main");
        registerPage("com.alibaba.aliexpress.android.search.ProductListActivity", "ProductList");
        registerPage("com.bralelix.global.ProductDetailActivity", "Detail");
        registerPage("com.bralelix.module.placeorder.biz.ui.PlaceOrderActivity", "PlaceOrder");
        registerPage("com.bralelix.module.shopcart.ShopingCartActivity", "Cart");
        registerPage("com.bralelix.module.myorder.biz.MyOrderActivity", "OrderDetail");
        registerPage("com.bralelix.module.view.im.ImConversationListActivity", "IM_ChatList");
        registerPage("com.bralelix.module.view.im.ImConversationDetailActivity", "IM_ChatDetail");
        // Set after registration; monitors are created only on later lifecycle events, so they all
        // get the 3000 ms delay.
        preSecond = 3f;
    }


    /**
     * Only this one class name gets per-tab keys and tab-driven page checks.
     */
    public final boolean isMainTab(String clsName) {
        if (InstrumentAPI.support($surgeonFlag, "-960716206")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("-960716206", new Object[]{this, clsName})).booleanValue();
        }
        return "com.alibaba.aliexpresshd.home.ui.MainActivity".equals(clsName);
    }

    /**
     * Checks the class name against registered pages, so subclasses of a registered activity are
     * not watched unless registered themselves.
     */
    public final boolean isActivityMonitored(Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "1848707628")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1848707628", new Object[]{this, activity})).booleanValue();
        }
        return monitorPageNames.containsKey(activity.getClass().getName());
    }

    /**
     * A null list ignores the delay value too; only a non-null list gets to update preSecond.
     */
    public final void applyPageConfig(final float preSecond, final List<OrangePageObj> pages) {
        if (InstrumentAPI.support($surgeonFlag, "1346167007")) {
            $surgeonFlag.surgeon$dispatch("1346167007", new Object[]{this, preSecond, pages});
            return;
        }
        if (pages == null) {
            return;
        }
        // Posting to the main looper keeps writes to preSecond and monitorPageNames on the thread
        // where the lifecycle callbacks read them.
        new Handler(application.getMainLooper()).post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "393187667")) {
                    $surgeonFlag.surgeon$dispatch("393187667", new Object[]{this});
                    return;
                }
                // -1 keeps the current preSecond; any other value replaces it, e.g. 2.5 later
                // gives new monitors a 2500 ms delay.
                PerformanceMonitorManager.this.preSecond = preSecond == -1 ? PerformanceMonitorManager.this.preSecond : Float.valueOf(preSecond);
                if (pages == null || pages.size() == 0) {
                    return;
                }
                // An entry with a null class list is skipped; every class in a list gets the same
                // page name.
                for (int i = 0; i < pages.size(); i++) {
                    OrangePageObj page = pages.get(i);
                    if (page.cls != null) {
                        for (String cls : page.cls) {
                            registerPage(cls, page.name);
                        }
                    }

                }
            }
        });
    }

    /**
     * The first name registered for a class wins; later calls for it, from defaults or config, are
     * ignored.
     */
    public void registerPage(String cls, String name) {
        if (InstrumentAPI.support($surgeonFlag, "-1918573925")) {
            $surgeonFlag.surgeon$dispatch("-1918573925", new Object[]{this, cls, name});
            return;
        }
        if (monitorPageNames.containsKey(cls)) {
            return;
        }

        monitorPageNames.put(cls, name);
        if (debugEnabled) {
            Log.e("PerformanceMonitor", "loadConfig form Orange - page: " + name + " cls: " + cls + " pid:" + android.os.Process.myPid());
        }
    }

    /**
     * Shape of one element of the stored page JSON, filled by JSON.parseArray: a report name and
     * the activity classes that share it.
     */
    public static final class OrangePageObj implements Serializable {
        public String name;
        public String[] cls;
    }

    /**
     * Registers both triggers: lifecycle callbacks on the application and the tab-switch action
     * through BroadcastHelper.
     */
    public final void registerCallbacks() {
        if (InstrumentAPI.support($surgeonFlag, "-178160887")) {
            $surgeonFlag.surgeon$dispatch("-178160887", new Object[]{this});
            return;
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app_switch_tab_broadcast_event");
        BroadcastHelper.getInstance(application).registerReceiver(tabSwitchReceiver, intentFilter);
    }

    /**
     * Saves the "ae_apm_config" namespace to preferences when its configVersion differs from the
     * stored one; the values take effect on the next initWithConfig.
     */
    public OConfigListener configListener = new OConfigListener() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onConfigUpdate(String s, Map<String, String> map) {
            if (InstrumentAPI.support($surgeonFlag, "1757758492")) {
                $surgeonFlag.surgeon$dispatch("1757758492", new Object[]{this, s, map});
                return;
            }
            String configVersion = map.get("configVersion");
            SharedPreferences sharedPreferences = application.getSharedPreferences("monitorFpsConfig", Context.MODE_PRIVATE);
            String configVersionLocal = sharedPreferences.getString("configVersion", null);
            // An equal version means the stored copy is current, so nothing is written.
            if (configVersion.equals(configVersionLocal)) {
                return;
            }
            saveOrangeConfig(configVersion);
        }

        public final void saveOrangeConfig(String configVersion) {
            if (InstrumentAPI.support($surgeonFlag, "-1459131354")) {
                $surgeonFlag.surgeon$dispatch("-1459131354", new Object[]{this, configVersion});
                return;
            }
            // Reads the whole namespace; if it is null, nothing is stored and the old version
            // stays, so the next update tries again.
            Map<String, String> configs = OrangeConfig.getInstance().getConfigs("ae_apm_config");
            if (configs == null) {
                return;
            }
            try {
                // commit writes all four values at once; if a flag or delay key is absent,
                // toString throws, the catch runs and nothing is stored.
                application.getSharedPreferences("monitorFpsConfig", Context.MODE_PRIVATE).edit()
                        .putString("scrollJankMonitorIsOpen", configs.get("scrollJankMonitorIsOpen").toString())
                        .putString("scrollJankPreSecondN", configs.get("scrollJankPreSecondN").toString())
                        .putString("scrollJankMonitorPages", configs.get("scrollJankMonitorPages"))
                        .putString("configVersion", configVersion)
                        .commit();
                if (debugEnabled) {
                    Log.e("PerformanceMonitor", "saveOrangeConfig configVersion:" + configVersion);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
