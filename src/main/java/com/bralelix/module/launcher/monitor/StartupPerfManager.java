/*
 * Measures cold-start time in the main process and reports it once, to a launch tracker, when the
 * first real destination activity is resumed. At construction it records the process start time
 * and compares the stored app version with the current one; onApplicationAttach and
 * onApplicationCreate write timestamps into GlobalStats2 and register ActivityLifecycleTracker.
 * The tracker classifies the launch source from the first activity intent, picks a target activity
 * and marks its intent, and on that activity's resume calls reportPageDataFromRedirect, which
 * sends dimensions and a TTI measure and unregisters. firstReported and IS_VALID_TO_RECORD gate
 * all of this and are both cleared outside the main process.
 */
package com.bralelix.module.launcher.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.bralelix.service.utils.ProcessHelper;
import com.taobao.monitor.impl.util.ProcessUtils;
import com.taobao.monitor.impl.util.TimeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import activity.ActivityCallbacksAdapter;
import app.info.AppVersion;
import app.monitor4.TrackUtil;
import appcontext.AppContextHolder;
import perflog.PerfLogger;

public class StartupPerfManager {

    /**
     * True until a report is sent or the process is found not to be the main one; while true the
     * application callbacks write timestamps and reportPageDataFromRedirect may run, and resetting
     * it there keeps the report to one per process.
     */
    public final static AtomicBoolean firstReported = new AtomicBoolean(true);
    public final boolean isMainProcess;

    /**
     * One shared instance, so the object registered in onApplicationAttach is the same one removed
     * in unregisterCallbacks.
     */
    public final static ActivityLifecycleTracker activityCallbacks = new ActivityLifecycleTracker();

    /**
     * The holder class is initialised on the first getInstance call, so the constructor and its
     * context check run at that moment.
     */
    public static class SingletonHolder {
        public static final StartupPerfManager instance = new StartupPerfManager();

        public static StartupPerfManager getInstance() {
            return instance;
        }
    }

    public static StartupPerfManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public StartupPerfManager() {

        // With no context available the instance stays non-main for its whole life, because
        // isMainProcess is final.
        if (AppContextHolder.getContext() == null) {
            isMainProcess = false;
            PerfLogger.warn("StartupPerfMgr", "constructor, ApplicationContext.getContext() is null");
        } else {
            isMainProcess = ProcessHelper.isMainProcess(AppContextHolder.getContext());
        }

        if (isMainProcess) {
            recordProcessStartTime();
            checkVersionChange();

            PerfLogger.warn("StartupPerfMgr", "constructor %s", GlobalStats2.toFormatString());
        }else{
            // Closing both gates here means no timestamp, target or report is produced in this
            // process.
            firstReported.set(false);
            ActivityLifecycleTracker.IS_VALID_TO_RECORD.set(false);
        }

        PerfLogger.warn("StartupPerfMgr", "constructor, isMainProcess: %s", isMainProcess);
    }

    public String getInstallType() {
        return GlobalStats2.installType;
    }

    public boolean isFirstInstall() {
        return GlobalStats2.isFirstInstall;
    }


    /**
     * Fills the dimensions from GlobalStats2 and the tracker's counters, then merges the caller's
     * map on top, so a caller key with the same name replaces the default; a null or empty map
     * leaves the defaults unchanged. The only measure is TTI.
     */
    public static void reportStartupData(Map<String, String> map, Double tti) {

        Map<String, String> dimens = new HashMap();

        dimens.put("pageName", "app_launching");
        dimens.put("p_custom_isFirstInstall", String.valueOf(GlobalStats2.isFirstInstall));
        dimens.put("p_custom_isFirstLaunch", String.valueOf(GlobalStats2.isFirstLaunch));
        dimens.put("p_custom_lastAppVersion", GlobalStats2.lastAppVersion);
        dimens.put("p_custom_appVersion", GlobalStats2.appVersion);
        dimens.put("p_custom_installType", GlobalStats2.installType);
        dimens.put("__source", GlobalStats2.openAppType);
        dimens.put("p_custom_firstStartActivity", GlobalStats2.firstStartActivity);
        dimens.put("p_custom_createActivityCountBeforeReport", String.valueOf(ActivityLifecycleTracker.activityCount));
        dimens.put("p_custom_createActivityListBeforeReport", String.valueOf(ActivityLifecycleTracker.createdActivityList));

        dimens.put("p_custom_startProcessSystemClockTime", String.valueOf(GlobalStats2.startProcessClockTime));
        dimens.put("p_custom_applicationOnAttachSystemClockTime", String.valueOf(GlobalStats2.appOnAttachClockTime));
        dimens.put("p_custom_applicationOnCreateSystemClockTime", String.valueOf(GlobalStats2.appOnCreateClockTime));

        if (map != null && !map.isEmpty()) {
            dimens.putAll(map);
        }

        Map<String, Double> measures = new HashMap();
        measures.put("TTI", tti);

        TrackUtil.trackLaunch("StartupPerfMgr", dimens, measures);
    }

    public static void triggerPageReport() {

        reportPageDataFromRedirect();

    }


    public void onApplicationAttach(Application application) {

        if (!isMainProcess) {
            return;
        }

        PerfLogger.warn("StartupPerfMgr", "onApplicationAttach, isFirstReported: " + firstReported.get());

        // Timestamps are written only while firstReported is still true, so a call after the
        // report cannot move them.
        if (firstReported.get()) {
            GlobalStats2.appOnAttachClockTime = TimeUtils.currentTimeMillis();
            GlobalStats2.appOnAttachSystemTime = System.currentTimeMillis();
        }

        // Registered during attach so the tracker sees the very first activity that is created.
        application.registerActivityLifecycleCallbacks(activityCallbacks);
    }

    public void onApplicationCreate() {

        if (!isMainProcess) {
            return;
        }

        PerfLogger.warn("StartupPerfMgr", "onApplicationCreate, isFirstReported: " + firstReported.get());

        if (firstReported.get()) {
            GlobalStats2.appOnCreateClockTime = TimeUtils.currentTimeMillis();
            GlobalStats2.appOnCreateSystemTime = System.currentTimeMillis();
        }

        // Read again here rather than taken from the field; the result opens or closes recording
        // in the tracker.
        boolean isMainProcess = ProcessHelper.isMainProcess(AppContextHolder.getContext());

        ActivityLifecycleTracker.IS_VALID_TO_RECORD.set(isMainProcess);

    }

    public void onHomePageInteractiveV1() {
        if (!isMainProcess) {
            return;
        }

        PerfLogger.warn("StartupPerfMgr", "onHomePageInteractiveV1, isFirstReported: " + firstReported.get());

        if (firstReported.get()) {
            GlobalStats2.interactiveClockTimeV1 = TimeUtils.currentTimeMillis();
            GlobalStats2.interactiveSystemTimeV1 = System.currentTimeMillis();
        }
    }

    /**
     * Compares the version kept in private preferences with the current one to classify this
     * launch. An empty stored version gives NEW with both flags true; stored "1.0" against current
     * "1.1" gives UPDATE, stores "1.1" and keeps "1.0" as the last version; stored "1.1" against
     * "1.1" gives NORMAL and reads the last version back from storage.
     */
    public static void checkVersionChange() {

        Context applicationContext = AppContextHolder.getContext();

        GlobalStats2.appVersion = AppVersion.getVersionName();

        boolean needUpdate = false;
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("AE_StartupPerfMgr", Context.MODE_PRIVATE);
        String spAppVersion = sharedPreferences.getString("appVersion", "");
        String spLastAppVersion = sharedPreferences.getString("lastAppVersion", "");

        SharedPreferences.Editor edit = sharedPreferences.edit();
        if (TextUtils.isEmpty(spAppVersion)) {
            GlobalStats2.isFirstInstall = true;
            GlobalStats2.isFirstLaunch = true;
            GlobalStats2.installType = "NEW";
            GlobalStats2.lastAppVersion = "";

            edit.putString("appVersion", GlobalStats2.appVersion);
            needUpdate = true;
        } else {
            GlobalStats2.isFirstInstall = false;
            GlobalStats2.isFirstLaunch = !spAppVersion.equals(GlobalStats2.appVersion);

            if (GlobalStats2.isFirstLaunch) {
                GlobalStats2.installType = "UPDATE";

                edit.putString("appVersion", GlobalStats2.appVersion);
                edit.putString("lastAppVersion", spAppVersion);
                GlobalStats2.lastAppVersion = spAppVersion;

                needUpdate = true;
            } else {
                GlobalStats2.installType = "NORMAL";
                GlobalStats2.lastAppVersion = spLastAppVersion;
            }
        }

        if (needUpdate) {
            // Preferences are written only for NEW and UPDATE; apply stores them asynchronously,
            // so the next launch compares against the new version.
            edit.apply();
        }

        AELaunchMonitor.INSTANCE.putInstallInfo(Boolean.toString(GlobalStats2.isFirstInstall),
                Boolean.toString(GlobalStats2.isFirstLaunch), GlobalStats2.installType);
    }

    /**
     * From API 24 the platform's process start uptime is used directly. Earlier versions subtract
     * the process's wall-clock age from the current TimeUtils time: with TimeUtils at 50000, wall
     * time now 1000010000 and start wall time 1000000000, the result is 50000 - 10000 = 40000.
     * When the start wall time is unavailable (-1), the process's elapsed CPU time is subtracted
     * instead.
     */
    public static void recordProcessStartTime() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            GlobalStats2.startProcessClockTime = Process.getStartUptimeMillis();
        } else {
            long processStartSystemTimeMills = ProcessUtils.getProcessStartSystemTime();
            if (processStartSystemTimeMills != -1) {
                GlobalStats2.startProcessClockTime = TimeUtils.currentTimeMillis() - (System.currentTimeMillis() - processStartSystemTimeMills);
            } else {
                GlobalStats2.startProcessClockTime = TimeUtils.currentTimeMillis() - Process.getElapsedCpuTime();
            }
        }
    }


    /**
     * All state is static and builds up across every created activity: the launch source is
     * decided once, activities created before the report are counted, and one target activity is
     * chosen.
     */
    public static class ActivityLifecycleTracker extends ActivityCallbacksAdapter {

        public final static AtomicBoolean IS_VALID_TO_RECORD = new AtomicBoolean(true);
        public final static AtomicBoolean firstCreate = new AtomicBoolean(true);
        public static int activityCount;
        public final static StringBuilder createdActivityList = new StringBuilder();

        public static boolean HAS_HANDLED_LAUNCH_INTENT = false;
        public final static AtomicBoolean IS_LAUNCH_BY_ICON = new AtomicBoolean(false);
        public final static AtomicBoolean IS_LAUNCH_BY_PUSH = new AtomicBoolean(false);
        public final static AtomicBoolean IS_LAUNCH_BY_DISPATCHER = new AtomicBoolean(false);
        public final static AtomicBoolean IS_LAUNCH_BY_APP_LINK = new AtomicBoolean(false);

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            // a first activity created long after Application.onCreate is not a cold start
            if (firstCreate.get()) {
                // Measured from application create: if the first activity arrives 10000 ms or more
                // later, for example after 12000 ms, recording is switched off for the rest of the
                // process.
                long elapsed = TimeUtils.currentTimeMillis() - GlobalStats2.appOnCreateClockTime;
                if (elapsed >= 10000) {
                    if (IS_VALID_TO_RECORD.compareAndSet(true, false)) {
                        PerfLogger.warn("StartupPerfMgr", "onActivityCreated, IS_VALID_TO_RECORD set false");
                    }
                }
            }
            firstCreate.compareAndSet(true, false);

            String activityName = activity.getClass().getName();

            Intent intent = activity.getIntent();
            if (intent != null) {
                PerfLogger.warn("StartupPerfMgr", "onActivityCreated, activity: %s, intent not null, data: %s, action: %s", activityName, intent.getDataString(), intent.getAction());
            }else{
                PerfLogger.warn("StartupPerfMgr", "onActivityCreated, activity: %s, intent is null", activityName);
            }

            // Only the first activity with a non-null intent classifies the launch; the checks run
            // in order, and any class not listed, including the main screen opened with data or
            // with a non-MAIN action, counts as an app link.
            if (!HAS_HANDLED_LAUNCH_INTENT && intent != null) {
                HAS_HANDLED_LAUNCH_INTENT = true;

                String data = intent.getDataString();
                String action = intent.getAction();
                if ("com.alibaba.aliexpresshd.home.ui.MainActivity".equals(activityName)
                        && data == null
                        && "android.intent.action.MAIN".equals(action)) {
                    IS_LAUNCH_BY_ICON.set(true);
                    GlobalStats2.openAppType = "direct";
                } else if ("com.bralelix.module.navigation.HttpDispatcherActivity".equals(activityName)
                        || "com.bralelix.module.navigation.DispatcherActivity".equals(activityName)) {
                    IS_LAUNCH_BY_DISPATCHER.set(true);
                    GlobalStats2.openAppType = "dispatcher";
                } else if ("com.alibaba.aliexpresshd.NotificationDispatcherActivity".equals(activityName)
                        || "com.alibaba.aliexpresshd.ThirdNotificationClickActivity".equals(activityName)) {
                    IS_LAUNCH_BY_PUSH.set(true);
                    GlobalStats2.openAppType = "push";
                } else if ("com.bralelix.module.navigation.ShortCutDispatcherActivity".equals(activityName)) {
                    GlobalStats2.openAppType = "shortcut";
                } else if ("com.bralelix.module.imagesearch.quicksetting.ScreenRecordActivity".equals(activityName)) {
                    GlobalStats2.openAppType = "quickSetting";
                } else {
                    IS_LAUNCH_BY_APP_LINK.set(true);
                    GlobalStats2.openAppType = "appLink";
                }
            }

            // Kept from the first created activity whatever its intent, even when recording is
            // off.
            if ("unknown".equals(GlobalStats2.firstStartActivity)) {
                GlobalStats2.firstStartActivity = activityName;
            }

            // No report can follow an icon launch or a disabled recording, so tracking stops here.
            if (!IS_VALID_TO_RECORD.get() || IS_LAUNCH_BY_ICON.get()) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                return;
            }

            // Reached only while recording continues, so these hold the activities created before
            // the report, for example a list such as "A,B,".
            activityCount++;
            createdActivityList.append(activityName).append(",");

            // The first activity that is not a dispatcher-type screen and has an intent becomes
            // the target; later ones are skipped because targetActivity is no longer "unknown".
            // The extra on its intent lets onActivityResumed tell this instance apart from another
            // instance of the same class.
            if (IS_VALID_TO_RECORD.get()
                    && !IS_LAUNCH_BY_ICON.get()
                    && "unknown".equals(GlobalStats2.targetActivity)
                    && StartupPerfManager.shouldReport(activity)
                    && intent != null) {
                PerfLogger.warn("StartupPerfMgr", "onActivityCreated, activity: %s, set INTENT_KEY_TARGET_ACTIVITY true", activityName);
                GlobalStats2.targetActivity = activityName;
                GlobalStats2.targetActivityOnCreateClockTime = TimeUtils.currentTimeMillis();
                intent.putExtra("__module_launcher_StartupPerfMgr_targetActivity", true);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            String activityName = activity.getClass().getName();
            PerfLogger.warn("StartupPerfMgr", "onActivityResumed, activity: %s", activityName);

            if (!IS_VALID_TO_RECORD.get() || IS_LAUNCH_BY_ICON.get()) {
                PerfLogger.warn("StartupPerfMgr", "onActivityResumed, not report data, IS_VALID_TO_RECORD: %s, IS_LAUNCH_BY_ICON: %s", IS_VALID_TO_RECORD.get(), IS_LAUNCH_BY_ICON.get());
                return;
            }

            // Icon launches have already returned above, and shortcut or quick-setting launches
            // set none of these flags, so those sources never report from here.
            if (IS_LAUNCH_BY_DISPATCHER.get()
                    || IS_LAUNCH_BY_PUSH.get()
                    || IS_LAUNCH_BY_APP_LINK.get()) {
                if (StartupPerfManager.shouldReport(activity)
                        && !"unknown".equals(GlobalStats2.targetActivity)
                        && GlobalStats2.targetActivity.equals(activityName)) {
                    Intent intent = activity.getIntent();
                    if (intent != null && intent.getBooleanExtra("__module_launcher_StartupPerfMgr_targetActivity", false)) {
                        // Only the first qualifying resume produces a report, because
                        // reportPageDataFromRedirect clears firstReported.
                        StartupPerfManager.triggerPageReport();
                    }
                }
            }
        }
    }

    public static boolean shouldReport(Activity activity) {
        return isNotDispatcherActivity(activity);
    }

    /**
     * Excludes the same forwarding screens that classify launches in onActivityCreated plus one
     * more class, so none of them can become the target.
     */
    public static boolean isNotDispatcherActivity(Activity activity) {
        String calledActivityName = activity.getClass().getName();
        return !"com.bralelix.module.navigation.HttpDispatcherActivity".equals(calledActivityName)
                && !"com.bralelix.module.navigation.DispatcherActivity".equals(calledActivityName)
                && !"com.alibaba.aliexpresshd.NotificationDispatcherActivity".equals(calledActivityName)
                && !"com.alibaba.aliexpresshd.ThirdNotificationClickActivity".equals(calledActivityName)
                && !"com.bralelix.module.navigation.ShortCutDispatcherActivity".equals(calledActivityName)
                && !"com.bralelix.module.imagesearch.quicksetting.ScreenRecordActivity".equals(calledActivityName)
                && !"com.bralelix.module.share.domain.ShareBackFlowActivity".equals(calledActivityName);
    }

    /**
     * Stamps the resume time, unregisters the tracker, then reports TTI as resume time minus
     * process start: a resume at 52000 with a start at 40000 gives 12000.
     */
    public static void reportPageDataFromRedirect() {
        if (firstReported.get()) {
            firstReported.set(false);

            GlobalStats2.targetActivityOnResumeClockTime = TimeUtils.currentTimeMillis();

            unregisterCallbacks();

            Map<String, String> dimens = new HashMap();
            dimens.put("__target", String.valueOf(GlobalStats2.targetActivity));
            dimens.put("p_custom_targetActivityOnCreateSystemClockTime", String.valueOf(GlobalStats2.targetActivityOnCreateClockTime));
            dimens.put("p_custom_targetActivityOnResumeSystemClockTime", String.valueOf(GlobalStats2.targetActivityOnResumeClockTime));

            Long ttiClockTime = GlobalStats2.targetActivityOnResumeClockTime - GlobalStats2.startProcessClockTime;
            StartupPerfManager.reportStartupData(dimens, Double.valueOf(ttiClockTime));

            PerfLogger.warn("StartupPerfMgr", "reportPageDataFromRedirect, createActivityCountBeforeReport: " + ActivityLifecycleTracker.activityCount
                    + ", createActivityListBeforeReport: " + ActivityLifecycleTracker.createdActivityList
                    + ", GlobalStats.toFormatString: " + GlobalStats2.toFormatString());

            PerfLogger.warn("StartupPerfMgr", "reportPageDataFromRedirect, GlobalStats.getCostTimeString: %s", GlobalStats2.getCostTimeString());
        }
    }

    /**
     * Removes the shared tracker only when the held context is an Application; otherwise the
     * callbacks stay registered.
     */
    public static void unregisterCallbacks() {
        if (AppContextHolder.getContext() instanceof Application) {
            ((Application) AppContextHolder.getContext()).unregisterActivityLifecycleCallbacks(activityCallbacks);
        }
    }
}
