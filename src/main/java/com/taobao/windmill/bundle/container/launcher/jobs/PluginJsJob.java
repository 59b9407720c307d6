/*
 * Loads the JavaScript of every plugin listed in the app config and starts one plugin context per
 * plugin in the runtime, blocking the launcher thread until all of them report back or 10 seconds
 * pass. All files are read first, and the job fails with PL_PLUGIN_FILE_LOSE before any plugin
 * starts if any read fails. Each started plugin releases one count of a shared latch from either
 * callback. Failure callbacks write into a shared PluginLaunchResult, which the waiting thread
 * checks afterwards. Any failure is reported through onJobError and the analyzer log, and also as
 * an alarm and a launch stat outside preview and debug runs; the job then returns false.
 */
package com.taobao.windmill.bundle.container.launcher.jobs;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.taobao.windmill.analyzer.LogStatus;
import com.taobao.windmill.analyzer.WMLAnalyzer;
import com.taobao.windmill.bridge.WMLPerfLog;
import com.taobao.windmill.bundle.container.core.AppCodeModel;
import com.taobao.windmill.bundle.container.core.AppConfigModel;
import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.core.RunMode;
import com.taobao.windmill.bundle.container.launcher.AbsLauncherJob;
import com.taobao.windmill.bundle.container.launcher.AppLauncherV2;
import com.taobao.windmill.bundle.container.launcher.LauncherContext;
import com.taobao.windmill.bundle.container.launcher.LauncherError;
import com.taobao.windmill.bundle.container.launcher.LauncherMode;
import com.taobao.windmill.bundle.container.storage.IWMLFileLoader;
import com.taobao.windmill.bundle.container.utils.LogUtils;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.helper.WMLTimingLogger;
import com.taobao.windmill.rt.runtime.AppInstance;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PluginJsJob extends AbsLauncherJob {

    public PluginJsJob(String logInfo, AppLauncherV2 appLodAppLauncherV2er) {
        super(logInfo, appLodAppLauncherV2er);
    }

    @Override
    @LauncherMode(thread = ThreadType.Launcher, desc = "read plugin.js,run plugin.js", tag = "PluginJs", track = "pluginJsComplete")
    public boolean execute(final Context context, IWMLContext iwmlContext, final LauncherContext launcherContext) {
        AppConfigModel config = launcherContext.appConfig;
        // A null or empty plugin map means there is nothing to load, so the job succeeds at once.
        if (config.plugins != null && !config.plugins.isEmpty()) {
            AppCodeModel appCodeModel = launcherContext.appCode;
            final RunMode runMode = appCodeModel.runMode;
            final AppInfoModel info = launcherContext.appInfo;
            final IWMLFileLoader fileLoader = launcherContext.fileLoader;
            final WMLPerfLog wmlPerfLog = launcherContext.performanceLogger;
            final AppInstance runtime = launcherContext.runtimeInstance;
            final String startType = launcherContext.storageType;
            Set<String> keys = config.plugins.keySet();
            boolean readResult = true;
            // Holds plugin key and JS source pairs in key-set order; the list is only used once
            // every plugin has been read.
            final ArrayList<Pair<String, String>> list = new ArrayList<>();
            StringBuilder pluginInfo = new StringBuilder();
            for (String key : keys) {
                //遍历插件读取plugin.js，任一插件缺少bundlePath或文件内容为空则读取失败
                AppConfigModel.PluginModel pluginModel = config.plugins.get(key);
                if (pluginModel != null && !TextUtils.isEmpty(pluginModel.bundlePath)) {
                    // The id is appended before the file is read, so the analyzer option also
                    // names the plugin that failed; for plugins a and b the value is "a,b," with a
                    // trailing comma.
                    pluginInfo.append(pluginModel.pluginId).append(",");
                    String js = fileLoader.loadPageJs(pluginModel.bundlePath);
                    if (!TextUtils.isEmpty(js)) {
                        list.add(new Pair(key, js));
                        continue;
                    }
                }
                // Reached for a null model, an empty bundle path or empty JS; the break skips the
                // plugins that are left.
                readResult = false;
                break;
            }
            WMLAnalyzer.addOption(getLogId(), "pluginIds", pluginInfo.toString());
            if (!readResult) {
                final LauncherError error = new LauncherError();
                error.errorCode = "PL_PLUGIN_FILE_LOSE";
                error.errorMsg = "插件文件缺失";
                onJobError(error);
                WMLAnalyzer.Log.e(getLogId(), "launch", "PLUGIN_JS", LogStatus.ERROR, error.errorCode, error.errorMsg, null, runMode != RunMode.DEBUG);
                // Alarms and performance stats are committed only outside preview and debug runs.
                if (runMode != RunMode.PREVIEW && runMode != RunMode.DEBUG) {
                    WMLUTUtils.Alarm.commitLaucherFail(appCodeModel.getAppId(), info.appInfo.templateAppId, info.appInfo.version, "FAIL_PLUGIN_PLUGIN_FILE_LOSE", "插件文件缺失");
                    WMLUTUtils.Stat.commitLaunchPerformance(context, iwmlContext, wmlPerfLog, startType, "FAIL_PLUGIN_PLUGIN_FILE_LOSE", "插件文件缺失");
                }
                return false;
            }
            WMLTimingLogger timingLogger = launcherContext.timingLogger;
            if (timingLogger != null) {
                timingLogger.addProperties("pluginCount", list.size() + "");
                launcherContext.timingLogger.addSplit("pluginJsReadComplete");
            }
            // Both error fields start with the timeout values and only onFailed overwrites them,
            // so a timeout with no failure callback is reported as PL_PLUGIN_EXECUTE_TIME_OUT.
            final PluginLaunchResult pluginLaunchResult = new PluginLaunchResult();
            pluginLaunchResult.success = true;
            pluginLaunchResult.errorCode = "PLUGIN_EXECUTE_TIME_OUT";
            pluginLaunchResult.errorMsg = "插件初始化超时";
            // The count equals the number of plugins read, and each callback counts down once, so
            // the await returns true only after every plugin has called back.
            final CountDownLatch pluginLatch = new CountDownLatch(list.size());
            for (final Pair<String, String> pair : list) {
                AppConfigModel.PluginModel pluginModel = config.plugins.get(pair.first);
                // The model is looked up again by key to get the plugin id and bundle path for the
                // runtime.
                runtime.startPluginContext(pluginModel.pluginId, pair.second, pluginModel.bundlePath, new AppInstance.LaunchCallback() {
                    @Override
                    public void onCompleted() {
                        pluginLatch.countDown();
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        // If several plugins fail, each call overwrites these fields, so the last
                        // failure to arrive is the one reported.
                        pluginLaunchResult.success = false;
                        pluginLaunchResult.errorCode = errorCode;
                        pluginLaunchResult.errorMsg = errorMsg;
                        pluginLatch.countDown();
                    }
                });
            }
            try {
                // A single 10-second limit covers all plugins together, not 10 seconds per plugin.
                if (!pluginLatch.await(10, TimeUnit.SECONDS)) {
                    pluginLaunchResult.success = false;
                }
            } catch (InterruptedException e) {
                LogUtils.e("[AppLauncher]", "thread dispatch error", e);
            }
            if (!pluginLaunchResult.success) {
                final LauncherError error = new LauncherError();
                // The same code gets a PL_ prefix for the job error and a FAIL_PLUGIN_ prefix for
                // the alarm and stat; for example, a timeout becomes PL_PLUGIN_EXECUTE_TIME_OUT
                // and FAIL_PLUGIN_PLUGIN_EXECUTE_TIME_OUT.
                error.errorCode = "PL_" + pluginLaunchResult.errorCode;
                error.errorMsg = pluginLaunchResult.errorMsg;
                onJobError(error);
                WMLAnalyzer.Log.e(getLogId(), "launch", "PLUGIN_JS", LogStatus.ERROR, error.errorCode, error.errorMsg, null, runMode != RunMode.DEBUG);
                if (runMode != RunMode.PREVIEW && runMode != RunMode.DEBUG) {
                    WMLUTUtils.Alarm.commitLaucherFail(appCodeModel.getAppId(), info.appInfo.templateAppId, info.appInfo.version, "FAIL_PLUGIN_" + pluginLaunchResult.errorCode, pluginLaunchResult.errorMsg);
                    WMLUTUtils.Stat.commitLaunchPerformance(context, iwmlContext, wmlPerfLog, startType, "FAIL_PLUGIN_" + pluginLaunchResult.errorCode, pluginLaunchResult.errorMsg);
                }
                return false;
            }
            WMLAnalyzer.Log.d(getLogId(), "launch", "PLUGIN_JS", LogStatus.SUCCESS, null);
            return true;
        }
        return true;
    }

    /**
     * Mutable holder shared by the anonymous callbacks and the waiting thread, because captured
     * locals must be effectively final; instances are created only inside this class.
     */
    public class PluginLaunchResult {
        public boolean success;
        public String errorCode;
        public String errorMsg;

        private PluginLaunchResult() {}
    }
}
