/*
 * Creates the JS runtime instance for the app, choosing its kind from the app type that an earlier
 * job stored in `launcherContext.appConfig`. Before creating it, the job waits until the bridge
 * and JS framework report ready, polling once per second with a limit of ten attempts. It then
 * fills the instance's environment info from the app info. Next it loads the common worker,
 * registers modules, adds the module API for webview apps, and loads the DSL worker script, in
 * that order. The instance is stored in `launcherContext.runtimeInstance`, and listeners receive
 * `JOB_STATUS_FINISH`.
 */
package com.taobao.windmill.bundle.container.launcher.jobs;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.weex.TBWXSDKEngine;
import com.taobao.weex.WXEnvironment;
import com.taobao.windmill.WMLMultiProcessUtils;
import com.taobao.windmill.analyzer.LogStatus;
import com.taobao.windmill.analyzer.WMLAnalyzer;
import com.taobao.windmill.bridge.WMLBridgeManager;
import com.taobao.windmill.bridge.WMLPerfLog;
import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.bundle.container.common.WMLError;
import com.taobao.windmill.bundle.container.core.AppCodeModel;
import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.launcher.AbsLauncherJob;
import com.taobao.windmill.bundle.container.launcher.AppLauncherV2;
import com.taobao.windmill.bundle.container.launcher.LauncherContext;
import com.taobao.windmill.bundle.container.launcher.LauncherError;
import com.taobao.windmill.bundle.container.launcher.LauncherJobListener;
import com.taobao.windmill.bundle.container.launcher.LauncherMode;
import com.taobao.windmill.bundle.container.utils.LoadJsUtils;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.rt.app.AbstractAppInstance;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.WMLAppType;
import com.taobao.windmill.rt.runtime.WMLPageObject;
import com.taobao.windmill.rt.runtime.WMLRuntime;
import com.taobao.windmill.rt.util.PerformanceAnalysis;
import com.taobao.windmill.service.IWMLEnvService;

/**
 * 创建运行线程的appInstance
 * - 预加载common worker
 * - 预加载BridgeModule
 */
public class AppInstanceJob extends AbsLauncherJob {
    /**
     * Status string passed to each listener once the runtime instance is stored.
     */
    public static final String JOB_STATUS_FINISH = "AppInstanceCreateFinish";
    private static final String TAG = "AppInstanceJob";

    public AppInstanceJob(String name, AppLauncherV2 launcher) {
        super(name, launcher);
    }

    //确保jsc和bridge都初始化完成，最多等待10次，每次1秒
    private boolean checkInitState(String type, String appId) {
        // An empty type returns false at once. For "webview", the bridge state is returned without
        // waiting, and "gcanvas" needs no check. Every other type polls until both the bridge and
        // the JS framework are initialised. `appId` is not used here.
        Log.e(TAG, "check state is : " + type);
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        if (type.equalsIgnoreCase("webview")) {
            return WMLBridgeManager.getInstance().isBridgeInit();
        }
        if (type.equalsIgnoreCase("gcanvas")) {
            return true;
        }

        int count = 0;
        boolean inSubProcess = WMLMultiProcessUtils.isInSubProcess();
        boolean inTaobaoProcess = WMLMultiProcessUtils.getCurrentProcessName().startsWith("com.taobao.taobao");
        try {
            while (true) {
                if (WMLBridgeManager.getInstance().isBridgeInit() && WXEnvironment.JsFrameworkInit) {
                    break;
                }
                // This branch runs only on the first failed check. Inside the main Taobao process,
                // and not in a sub-process, it only logs. In any other process it starts the Weex
                // SDK engine once and then keeps polling.
                if (count == 0 && !inSubProcess && inTaobaoProcess) {
                    WMLAnalyzer.Log.e(getLogId(), "launch", "WORKDER_INFO",
                            LogStatus.ERROR, "JSC_INIT_TIMEOUT");
                } else if (count == 0) {
                    TBWXSDKEngine.initSDKEngine();
                }
                // The state is checked before each sleep. Ten failed checks, about ten seconds of
                // sleeping, bring `count` to 10, which reports `JSC_INIT_TIMEOUT` and returns
                // false.
                Thread.sleep(1000);
                count++;
                Log.e(TAG, "Count is " + count);
                if (count >= 10) {
                    LauncherError launcherError = new LauncherError();
                    launcherError.errorCode = WMLError.ErrorType.JSC_INIT_TIMEOUT.errorCode;
                    launcherError.errorMsg = WMLError.ErrorType.JSC_INIT_TIMEOUT.errorMsg;
                    onJobError(launcherError);
                    WMLAnalyzer.Log.eAndMonitor(getLogId(), "launch", "WORKDER_INFO",
                            LogStatus.ERROR, launcherError.errorCode, launcherError.errorMsg,
                            "等待JSC初始化超时");
                    return false;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "checkInitState exception:", e);
        }
        return true;
    }

    /**
     * Notifies every registered listener that the instance is ready, passing the shared launcher
     * context.
     */
    private void checkLoadingUpdate(LauncherContext launcherContext) {
        if (getListener() != null) {
            for (LauncherJobListener jobListener : getListener()) {
                jobListener.update(JOB_STATUS_FINISH, launcherContext);
            }
        }
    }

    @Override
    @LauncherMode(desc = "create appInstance by type", tag = "AppInstanceInit", thread = AbsLauncherJob.ThreadType.Launcher, track = "runtimeComplete")
    public boolean execute(Context context, IWMLContext wmlContext, LauncherContext launcherContext) {
        // `launcherContext.appConfig` must already be set by the config job, because its `appType`
        // chooses every branch below.
        String appType = launcherContext.appConfig.appType;
        AppCodeModel appCode = launcherContext.appCode;
        WMLPerfLog perfLog = launcherContext.performanceLogger;
        AppInfoModel appInfo = launcherContext.appInfo;
        AppInstance instance = launcherContext.runtimeInstance;

        // The common worker script is read for every app type. The gcanvas branch later discards
        // it.
        String wookerJsContent = LoadJsUtils.readWorkerJs(context, "windmill.worker.js", appCode.orgUrl);
        String dslWorkerInitContent = null;
        String moduleApiContent = null;
        // After a timeout the error is already reported and the launch stops here. An empty appType
        // returns at once and then takes the default rax branch.
        if (!checkInitState(appType, appCode.appCode) && !TextUtils.isEmpty(appType)
                && !"webview".equalsIgnoreCase(appType)) {
            // A webview app whose bridge is not ready also gets past this check, because the
            // webview type is excluded from the stop condition.
            return false;
        }

        WMLAnalyzer.Log.d(getLogId(), "launch", "WORKDER_INFO",
                LogStatus.SUCCESS, "JSC初始化成功");

        String moduleApiName = null;
        String dslWorkerName = null;

        if ("webview".equalsIgnoreCase(appType)) {
            // Only webview apps reuse an instance already in the launcher context. Every other
            // type always creates a new one, and it replaces the old one at the end.
            if (instance == null) {
                //创建一个webview app类型的instance
                instance = WMLRuntime.getInstance().createNewApp(
                        context, WMLAppType.WEB, perfLog, new PerformanceAnalysis() {
                            @Override
                            public void commitBridgeInvoke(@NonNull String appId, @NonNull String moduleName, @NonNull String apiName, @NonNull String func) {
                                WMLUTUtils.Stat.commitBridgeInvoke(wmlContext, appId, moduleName, apiName, func);
                            }

                            @Override
                            public void commitBridgeLazyRegisterNotFound(@NonNull String appId, @NonNull String moduleName, @Nullable String apiName, @Nullable String func) {
                                WMLUTUtils.Alarm.commitBridgeLazyRegisterNotFound(wmlContext, appId, moduleName, apiName, func);
                            }

                            @Override
                            public void commitPagePerformance(@NonNull WMLPageObject WMLPageObject, @NonNull String moduleName, @NonNull String apiName, @Nullable String func) {
                                WMLUTUtils.Stat.commitPagePerformance(wmlContext, WMLPageObject, moduleName, apiName, func, WMLAppType.WEB.toString());
                            }
                        });
            }
            // Only webview apps load a module API script. It is passed to `initModuleApi` further
            // down.
            moduleApiName = "windmill.module.api.js";
            dslWorkerName = "windmill.worker.webview.js";
            dslWorkerInitContent = LoadJsUtils.readWorkerJs(context, "windmill.worker.webview.js", appCode.orgUrl);
            moduleApiContent = LoadJsUtils.readWorkerJs(context, "windmill.module.api.js", appCode.orgUrl);
        } else if ("vue".equalsIgnoreCase(appType)) {
            //创建一个weex app类型的instance
            instance = WMLRuntime.getInstance().createNewApp(
                    context, WMLAppType.WEEX, perfLog, new PerformanceAnalysis() {
                        @Override
                        public void commitBridgeInvoke(@NonNull String appId, @NonNull String moduleName, @NonNull String apiName, @NonNull String func) {
                            WMLUTUtils.Stat.commitBridgeInvoke(wmlContext, appId, moduleName, apiName, func);
                        }

                        @Override
                        public void commitBridgeLazyRegisterNotFound(@NonNull String appId, @NonNull String moduleName, @Nullable String apiName, @Nullable String func) {
                            WMLUTUtils.Alarm.commitBridgeLazyRegisterNotFound(wmlContext, appId, moduleName, apiName, func);
                        }

                        @Override
                        public void commitPagePerformance(@NonNull WMLPageObject WMLPageObject, @NonNull String moduleName, @NonNull String apiName, @Nullable String func) {
                            WMLUTUtils.Stat.commitPagePerformance(wmlContext, WMLPageObject, moduleName, apiName, func, WMLAppType.WEEX.toString());
                        }
                    });
            dslWorkerName = "windmill.worker.vue.js";
            dslWorkerInitContent = LoadJsUtils.readWorkerJs(context, "windmill.worker.vue.js", appCode.orgUrl);
        } else if ("gcanvas".equalsIgnoreCase(appType)) {
            // A gcanvas instance is created without performance callbacks. It gets an empty DSL
            // worker name, a null DSL script, and a null common worker script.
            instance = WMLRuntime.getInstance().createNewApp(
                    context, WMLAppType.GCANVAS, perfLog);
            dslWorkerName = "";
            wookerJsContent = null;
        } else {
            //创建一个weex app类型的instance
            instance = WMLRuntime.getInstance().createNewApp(
                    context, WMLAppType.WEEX, perfLog, new PerformanceAnalysis() {
                        @Override
                        public void commitBridgeInvoke(@NonNull String appId, @NonNull String moduleName, @NonNull String apiName, @NonNull String func) {
                            WMLUTUtils.Stat.commitBridgeInvoke(wmlContext, appId, moduleName, apiName, func);
                        }

                        @Override
                        public void commitBridgeLazyRegisterNotFound(@NonNull String appId, @NonNull String moduleName, @Nullable String apiName, @Nullable String func) {
                            WMLUTUtils.Alarm.commitBridgeLazyRegisterNotFound(wmlContext, appId, moduleName, apiName, func);
                        }

                        @Override
                        public void commitPagePerformance(@NonNull WMLPageObject WMLPageObject, @NonNull String moduleName, @NonNull String apiName, @Nullable String func) {
                            WMLUTUtils.Stat.commitPagePerformance(wmlContext, WMLPageObject, moduleName, apiName, func, WMLAppType.WEEX.toString());
                        }
                    });
            // Unknown, empty or "rax" app types all end up here, as a Weex instance with the rax
            // DSL worker.
            dslWorkerInitContent = LoadJsUtils.readWorkerJs(context, "windmill.worker.rax.js", appCode.orgUrl);
            dslWorkerName = "windmill.worker.rax.js";
        }

        WMLAnalyzer.Log.d(getLogId(), "launch", "WORKDER_INFO",
                LogStatus.SUCCESS, "runtime初始化成功");
        AppInfoModel.InfoModel infoModel = appInfo.appInfo;
        // Environment info is filled only when `appInfo.appInfo` exists. `appInfo` itself and
        // `wmlContext` must be non-null, and the instance must be an `AbstractAppInstance` for the
        // casts to succeed.
        if (infoModel != null) {
            ((AbstractAppInstance) instance).mEnvInfo.put("appId", infoModel.appId);
            ((AbstractAppInstance) instance).mEnvInfo.put("appKey", appInfo.appInfo.appKey);
            ((AbstractAppInstance) instance).mEnvInfo.put("appName", appInfo.appInfo.appName);
            ((AbstractAppInstance) instance).mEnvInfo.put("templateAppId", appInfo.appInfo.templateAppId);
            ((AbstractAppInstance) instance).mEnvInfo.put("licenseEnable", appInfo.appInfo.licenseEnable);
            ((AbstractAppInstance) instance).mEnvInfo.put("appStatus", appCode.getStatus().toString());
            ((AbstractAppInstance) instance).mEnvInfo.put("licenses", appInfo.licenses);
            ((AbstractAppInstance) instance).mEnvInfo.put("traceId", wmlContext.getTraceId());

            // `hostEnv` is added only when an environment service is registered with `WML`.
            IWMLEnvService envService = WML.getInstance().getService(IWMLEnvService.class);
            if (envService != null) {
                ((AbstractAppInstance) instance).mEnvInfo.put("hostEnv", envService.getEnv().toString());
            }
        }


        // The worker scripts and module registrations run in a fixed order: the common worker,
        // then modules, then the module API for webview apps, then the DSL worker, then the extra
        // module mappings.
        instance.initCommonWorker(wookerJsContent, "windmill.worker.js");

        instance.registerAvailableModules();
        // This match is case-insensitive, like the instance choice above.
        if ("webview".equalsIgnoreCase(appType)) {
            instance.initModuleApi(moduleApiContent, moduleApiName);
        }
        instance.initDSLWorker(dslWorkerInitContent, dslWorkerName);
        instance.registerExtraModulesMapping();
        // The instance is stored before listeners are notified, so any listener can read it from
        // the context.
        launcherContext.runtimeInstance = instance;
        checkLoadingUpdate(launcherContext);
        return true;
    }
}
