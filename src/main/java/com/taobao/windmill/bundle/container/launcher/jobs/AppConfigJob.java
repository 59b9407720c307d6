/*
 * Loads the main app config JSON and, if the app has one, a sub-package config, then turns them
 * into an `AppConfigModel`. From that model it builds the manifest that the rest of the launch
 * reads from `LauncherContext`. `execute` checks the file loader and app info, loads both configs
 * and merges them through `configApp`, then passes the model to `ManifestInitializer`. If the
 * loader, app info or main config is missing, or parsing returns null, it reports the error and
 * returns false. A failed manifest is reported, but listeners are still told `JOB_STATUS_FINISH`
 * and the job returns true.
 */
package com.taobao.windmill.bundle.container.launcher.jobs;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.deserializer.ExtraProcessor;
import com.taobao.windmill.WMLMultiProcessUtils;
import com.taobao.windmill.analyzer.LogStatus;
import com.taobao.windmill.analyzer.WMLAnalyzer;
import com.taobao.windmill.bridge.WMLPerfLog;
import com.taobao.windmill.bundle.container.common.WMLError;
import com.taobao.windmill.bundle.container.core.AppCodeModel;
import com.taobao.windmill.bundle.container.core.AppConfigModel;
import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.core.RunMode;
import com.taobao.windmill.bundle.container.launcher.AbsLauncherJob;
import com.taobao.windmill.bundle.container.launcher.AppLauncherV2;
import com.taobao.windmill.bundle.container.launcher.LauncherContext;
import com.taobao.windmill.bundle.container.launcher.LauncherError;
import com.taobao.windmill.bundle.container.launcher.LauncherJobListener;
import com.taobao.windmill.bundle.container.launcher.LauncherMode;
import com.taobao.windmill.bundle.container.launcher.ManifestInitializer;
import com.taobao.windmill.bundle.container.storage.IWMLFileLoader;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.service.IWMLAppService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * app.config.json 配置
 * - url
 * - tabBar
 * - navigation
 */
public class AppConfigJob extends AbsLauncherJob {

    /**
     * Status string sent to every registered listener when `execute` reaches its end, whether or
     * not the manifest was built.
     */
    public static final String JOB_STATUS_FINISH = "AppConfigCreateFinish";

    public AppConfigJob(String name, AppLauncherV2 launcher) {
        super(name, launcher);
    }

    //合并主包和分包的app.config.json
    public static AppConfigModel configApp(IWMLContext wmlContext, String mainConfig, String subConfig) {
        // `configApp` works as follows: fastjson hands this processor every key that has no
        // matching field in the target class. It copies the alternate key names onto the model
        // fields. For a tab item, `pageName`, `text`, `iconPath` and `selectedIconPath` go to
        // `pagePath`, `name`, `icon` and `activeIcon`. Other unmatched keys are dropped. Each
        // value is cast straight to `String`.
        ExtraProcessor processor = new ExtraProcessor() {
            @Override
            public void processExtra(Object object, String key, Object value) {
                if (object instanceof AppConfigModel.TabBarItemModel) {
                    AppConfigModel.TabBarItemModel itemModel = (AppConfigModel.TabBarItemModel) object;
                    if (TextUtils.equals(key, "pageName")) {
                        itemModel.pagePath = (String) value;
                    } else if (TextUtils.equals(key, "text")) {
                        itemModel.name = (String) value;
                    } else if (TextUtils.equals(key, "iconPath")) {
                        itemModel.icon = (String) value;
                    } else if (TextUtils.equals(key, "selectedIconPath")) {
                        itemModel.activeIcon = (String) value;
                    }
                } else if (object instanceof AppConfigModel.TabBarModel) {
                    AppConfigModel.TabBarModel tabBarModel = (AppConfigModel.TabBarModel) object;
                    if (TextUtils.equals(key, "color")) {
                        tabBarModel.textColor = (String) value;
                    } else if (TextUtils.equals(key, "list")) {
                        // Any earlier `items` list is replaced. Each element is parsed again as a
                        // `TabBarItemModel` with this same processor, so item keys such as `text`
                        // are remapped too.
                        tabBarModel.items = new ArrayList<>();
                        JSONArray array = (JSONArray) value;
                        int len = array.size();
                        for (int i = 0; i < len; i++) {
                            AppConfigModel.TabBarItemModel itemModel = JSON.parseObject(array.getString(i), AppConfigModel.TabBarItemModel.class, this);
                            tabBarModel.items.add(itemModel);
                        }
                    }
                } else if (object instanceof AppConfigModel.WindowModel) {
                    AppConfigModel.WindowModel windowModel = (AppConfigModel.WindowModel) object;
                    if (TextUtils.equals(key, "navigationBarTitleText")) {
                        windowModel.defaultTitle = (String) value;
                    } else if (TextUtils.equals(key, "navigationBarBackgroundColor")) {
                        windowModel.titleBarColor = (String) value;
                    } else if (TextUtils.equals(key, "navigationStyle") && TextUtils.equals("custom", (String) value)) {
                        windowModel.translucent = true;
                    }
                }
            }
        };

        // The merge runs only when a sub config was loaded. Any exception inside it is logged, and
        // control falls through to parsing the main config alone.
        if (!TextUtils.isEmpty(subConfig)) {
            try {
                JSONObject mainJsonObject = JSON.parseObject(mainConfig);
                JSONObject subJsonObject = JSON.parseObject(subConfig);
                JSONArray pageNames = subJsonObject.getJSONArray("pages");
                //如果子包的pages是字符串格式
                if (pageNames != null && pageNames.size() > 0 && pageNames.get(0) instanceof String) {
                    JSONArray pagesArray = new JSONArray();
                    Map<String, String> urlsMap = configPageUrl(mainJsonObject.getJSONArray("pages"));
                    // `remove` both returns the window array and drops it from the sub config, so
                    // the stored merged JSON no longer carries `pageWindow`.
                    Map<String, JSONObject> windowsMap = configPages((JSONArray) subJsonObject.remove("pageWindow"));
                    int len = pageNames.size();
                    for (int i = 0; i < len; i++) {
                        String pageUrl = urlsMap.get(pageNames.getString(i));
                        // The lookup returns the `pageWindow` object itself, so `pageUrl` is
                        // written into that entry, which then becomes the page element.
                        JSONObject windowModel = windowsMap.get(pageNames.getString(i));
                        if (windowModel == null) {
                            windowModel = new JSONObject();
                            windowModel.put("pageName", pageNames.getString(i));
                        }
                        windowModel.put("pageUrl", pageUrl);
                        pagesArray.add(windowModel);
                    }
                    subJsonObject.remove("pages");
                    // Replaces the name list with the expanded page objects.
                    subJsonObject.put("pages", pagesArray);
                    //autoTrackData 始终读取主包
                    subJsonObject.put("autoTrackData", mainJsonObject.get("autoTrackData"));
                }
                // The sub config, merged or not, becomes the whole result. When its pages are not
                // plain names, it is used unchanged and the main config is ignored.
                String full = subJsonObject.toJSONString();
                if (wmlContext != null) {
                    // "config.json" in local storage always holds exactly the JSON that was parsed
                    // into the returned model.
                    wmlContext.putLocalStorage("config.json", full);
                }
                return JSON.parseObject(full, AppConfigModel.class, processor);
            } catch (Exception e) {
                Log.e("", "", e);
            }
        }
        if (wmlContext != null) {
            wmlContext.putLocalStorage("config.json", mainConfig);
        }
        // If the main config parses to null, null is returned, and `execute` treats that as a
        // parse failure.
        return JSON.parseObject(mainConfig, AppConfigModel.class, processor);
    }

    /**
     * Maps each page's `pageName` to its `pageUrl`. A null array gives an empty map. With
     * duplicate names, the later entry wins.
     */
    public static Map<String, String> configPageUrl(JSONArray jsonArray) {
        Map<String, String> map = new HashMap<>();
        if (jsonArray != null) {
            int len = jsonArray.size();
            for (int i = 0; i < len; i++) {
                JSONObject pageObject = jsonArray.getJSONObject(i);
                map.put(pageObject.getString("pageName"), pageObject.getString("pageUrl"));
            }
        }
        return map;
    }

    /**
     * Maps each page's `pageName` to the page object itself, not a copy. A null array gives an
     * empty map, and with duplicate names the later entry wins.
     */
    public static Map<String, JSONObject> configPages(JSONArray jsonArray) {
        Map<String, JSONObject> map = new HashMap<>();
        if (jsonArray != null) {
            int len = jsonArray.size();
            for (int i = 0; i < len; i++) {
                JSONObject pageObject = jsonArray.getJSONObject(i);
                map.put(pageObject.getString("pageName"), pageObject);
            }
        }
        return map;
    }

    /**
     * Tells each registered listener that this job has finished, passing the shared launcher
     * context.
     */
    private void doUpdating(LauncherContext launcherContext) {
        if (getListener() != null) {
            for (LauncherJobListener jobListener : getListener()) {
                jobListener.update(JOB_STATUS_FINISH, launcherContext);
            }
        }
    }

    /**
     * Returns false only when the loader, the app info or the main config is missing, or when the
     * config parses to null. Each of these cases is reported first through `onJobError`.
     * `launcherContext.appCode` must be set, because its run mode is read before any check.
     */
    @Override
    @LauncherMode(desc = "analyze app config to manifest model", tag = "AnalyzeAppConfig", thread = AbsLauncherJob.ThreadType.Launcher, track = "appConfigComplete")
    public boolean execute(Context context, IWMLContext wmlContext, LauncherContext launcherContext) {
        IWMLFileLoader loader = launcherContext.fileLoader;
        AppCodeModel appCode = launcherContext.appCode;
        RunMode runMode = appCode.runMode;
        AppInfoModel appInfo = launcherContext.appInfo;
        WMLPerfLog perfLog = launcherContext.performanceLogger;
        String storageType = launcherContext.storageType;
        if (loader == null) {
            LauncherError launcherError = new LauncherError();
            launcherError.errorCode = "AC_FILE_LOADER_NOT_FOUND";
            launcherError.errorMsg = "fileLoader not found in launcherContext";
            onJobError(launcherError);
            return false;
        }
        if (appInfo == null) {
            LauncherError launcherError = new LauncherError();
            launcherError.errorCode = "AC_APP_INFO_NOT_FOUND";
            launcherError.errorMsg = "appInfo not found in launcherContext";
            onJobError(launcherError);
            return false;
        }
        //main app config
        String mainAppConfig = loader.loadAppConfig();
        // A missing or empty main config stops the launch. The app service is also told that the
        // cached package under `cacheKey` is damaged.
        if (TextUtils.isEmpty(mainAppConfig)) {
            LauncherError launcherError = new LauncherError();
            launcherError.errorCode = WMLError.ErrorType.APP_CONFIG_NOT_FOUND.errorCode;
            launcherError.errorMsg = "未找到app.config.json";
            onJobError(launcherError);
            WMLAnalyzer.Log.e(getLogId(), "launch", "ZCACHE_PACKAGE", LogStatus.ERROR,
                    launcherError.errorCode, launcherError.errorMsg,
                    "storageType:" + launcherContext.storageType, runMode != RunMode.DEBUG);
            IWMLAppService appService = launcherContext.appAdapter;
            if (appService != null) {
                appService.setDamage(appCode.getAppId(), launcherContext.cacheKey, WMLError.ErrorType.APP_CONFIG_NOT_FOUND.errorCode);
            }
            // Alarms and launch-performance stats are sent only outside `PREVIEW` and `DEBUG`
            // runs. The same rule holds in both later failure branches.
            if (runMode != RunMode.PREVIEW && runMode != RunMode.DEBUG) {
                WMLUTUtils.Alarm.commitLaucherFail(appCode.getAppId(), appInfo.appInfo.templateAppId, appInfo.appInfo.version,
                        "FAIL_APPCONFIG_EMPTY", "");
                WMLUTUtils.Stat.commitLaunchPerformance(context, wmlContext, perfLog, storageType, "FAIL_APPCONFIG_EMPTY", "");
            }
            return false;
        }
        //sub app config
        String subAppConfig = loader.loadAppConfig(CommonUtils.getAppName());
        // The sub config is looked up by the current app name. When it is empty, `configApp`
        // parses the main config alone.
        AppConfigModel appConfigModel = configApp(wmlContext, mainAppConfig, subAppConfig);
        if (appConfigModel == null) {
            LauncherError launcherError = new LauncherError();
            launcherError.errorCode = WMLError.ErrorType.APP_CONFIG_NOT_FOUND.errorCode;
            launcherError.errorMsg = "app.config.json解析失败";
            onJobError(launcherError);
            WMLAnalyzer.Log.e(getLogId(), "launch", "ZCACHE_PACKAGE", LogStatus.ERROR,
                    launcherError.errorCode, launcherError.errorMsg,
                    "storageType:" + launcherContext.storageType, runMode != RunMode.DEBUG);
            if (runMode != RunMode.PREVIEW && runMode != RunMode.DEBUG) {
                WMLUTUtils.Alarm.commitLaucherFail(appCode.getAppId(), appInfo.appInfo.templateAppId, appInfo.appInfo.version,
                        "FAIL_APPCONFIG_EMPTY", "");
                WMLUTUtils.Stat.commitLaunchPerformance(context, wmlContext, perfLog, storageType, "FAIL_APPCONFIG_EMPTY", "");
            }
            return false;
        }

        // Booleans are stored as strings, for example "true" or "false", in the analyzer options
        // for this launch.
        Map<String, String> params = new HashMap<>();
        params.put("appType", appConfigModel.appType);
        params.put("useLauncherLoading", appConfigModel.useLauncherLoading + "");
        params.put("subProcess", WMLMultiProcessUtils.isInSubProcess() + "");
        WMLAnalyzer.addOptions(getLogId(), params);

        if (launcherContext.timingLogger != null) {
            // An empty or null app type is recorded as the literal text "null".
            String appType = TextUtils.isEmpty(appConfigModel.appType) ? "null" : appConfigModel.appType;
            launcherContext.timingLogger.addProperties("appType", appType);
        }

        // The manifest counts as built only when `WMLAppManifest` is non-null. Otherwise the
        // result's error code and message describe the failure.
        ManifestInitializer.InitResult result = ManifestInitializer.loadAppConfig(appConfigModel);
        if (result.WMLAppManifest != null) {
            // The same model goes to `appInfo` and to `launcherContext`. Later launcher jobs read
            // `launcherContext.appConfig`, for example its `appType`.
            appInfo.appConfig = appConfigModel;
            launcherContext.useLauncherLoading = appConfigModel.useLauncherLoading;
            launcherContext.manifest = result.WMLAppManifest;
            launcherContext.appConfig = appConfigModel;
            WMLAnalyzer.Log.d(getLogId(), "launch", "APP_CONFIG", LogStatus.SUCCESS, null);
        } else {
            // On manifest failure, nothing is written to the context. The log carries the raw main
            // config, not the merged one, and execution continues to notify listeners and return
            // true.
            LauncherError launcherError = new LauncherError();
            launcherError.errorCode = result.errorCode;
            launcherError.errorMsg = result.errorMsg;
            onJobError(launcherError);
            WMLAnalyzer.Log.e(getLogId(), "launch", "APP_CONFIG", LogStatus.ERROR,
                    launcherError.errorCode, launcherError.errorMsg,
                    "app.config.json:" + mainAppConfig, runMode != RunMode.DEBUG);
            if (runMode != RunMode.PREVIEW && runMode != RunMode.DEBUG) {
                WMLUTUtils.Alarm.commitLaucherFail(appCode.getAppId(), appInfo.appInfo.templateAppId, appInfo.appInfo.version,
                        "FAIL_MANIFEST_" + result.errorCode, result.errorMsg);
                WMLUTUtils.Stat.commitLaunchPerformance(context, wmlContext, perfLog, storageType, "FAIL_MANIFEST_" + result.errorCode, result.errorMsg);
            }
        }
        // Listeners are notified on both the success and the manifest-failure branch.
        doUpdating(launcherContext);
        return true;
    }
}
