/*
 * Base for an app instance that links a native host to a JavaScript worker and to per-page
 * renderers. It keeps env info, whose "appId" entry names the instance in every log, plus a worker
 * and a map of page renderers keyed by page id. Outgoing traffic is built as maps with "action"
 * and "result" keys. These are handed to WMLBridgeManager with this instance's id and a target: a
 * page id, "AppWorker" for the worker, or "Global". Incoming bridge calls are parsed and routed to
 * the instance's own invoke manager or to a page renderer's. Activity lifecycle calls fan out to
 * the instance's invoke manager and then to every active page's. createPage writes into mPages,
 * while every lookup goes through the abstract getPageRenders.
 */
package com.taobao.windmill.rt.app;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.analyzer.LogStatus;
import com.taobao.windmill.analyzer.WMLAnalyzer;
import com.taobao.windmill.bridge.ExecuteCallback;
import com.taobao.windmill.bridge.WMLAPIValidateProcessor;
import com.taobao.windmill.bridge.WMLBridgeManager;
import com.taobao.windmill.bridge.WMLPerfLog;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.data.WMLEventObject;
import com.taobao.windmill.rt.module.BridgeInvokeParams;
import com.taobao.windmill.rt.module.base.JSBridgeHost;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.WMLPageObject;
import com.taobao.windmill.rt.util.CommonUtil;
import com.taobao.windmill.rt.util.PerformanceAnalysis;
import com.taobao.windmill.rt.util.WMLEnv;
import com.taobao.windmill.rt.worker.AppWorker;
import com.taobao.windmill.rt.worker.WMLAppWorker;
import com.taobao.windmill.service.IWMLLogService;

import androidx.collection.ArrayMap;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractAppInstance implements AppInstance, JSBridgeHost {

    /**
     * Shared by every instance in the process, so ids run "wml_0", "wml_1" and so on.
     * getAndIncrement keeps them distinct even when constructors run on different threads.
     */
    private static final AtomicInteger sInstanceIdGenerator = new AtomicInteger(0);
    private static final String TAG = "AbstractAppInstance";

    /**
     * Maps an app id to an integer type, read through getAppInstanceType, which falls back to 0.
     * Nothing in this class writes to it.
     */
    public static Map<String, Integer> sAppType = new ConcurrentHashMap<>();

    /**
     * Only the "appId" entry is read here, by getCurrentAppId, and it must hold a String because
     * it is cast.
     */
    public Map<String, Object> mEnvInfo = new HashMap<>();
    /**
     * Stays null until the first createPage call creates a concurrent map, so readers must allow
     * for null.
     */
    public volatile Map<String, AppRenderer> mPages = null;
    /**
     * Set by registerPagePerformanceUT and cleared by onActivityDestroy. commitBridgeInvokeUT does
     * nothing while it is null.
     */
    @Nullable
    public PerformanceAnalysis mPerformanceAnalysis;
    @NonNull
    public WMLAppWorker mWorker = new WMLAppWorker();
    /**
     * Set to null by onActivityDestroy. onActivityResult checks it before broadcasting.
     */
    public Context mContext;

    /**
     * Assigned once in the constructor from sInstanceIdGenerator, and used as the bridge-manager
     * key for every message this instance sends.
     */
    public final String mInstanceId;
    /**
     * Public and created lazily, so a subclass or caller may assign its own proxy before the first
     * getActivityLifecycleProxy call.
     */
    public ActivityLifecycleProxy mActivityLifecycleProxy;

    /**
     * Built on the first getAppLifecycleProxy call and reused afterwards.
     */
    private AppLifecycleProxy mAppLifecycleProxy;
    private WMLFetchListener fetchListener;
    @Nullable
    private WeakReference<WMLPerfLog> mPerfLog;
    /**
     * Stored by registerValidateProcessor and returned unchanged by getValidateProcessor.
     */
    private WMLAPIValidateProcessor mProcessor;

    /**
     * Registers the renderer under its own page id, then calls onBindToAppInstance so the renderer
     * can reach back to this instance. A second renderer with the same page id replaces the first
     * in the map.
     */
    public void createPage(WMLPageObject pageObject, AppRenderer pageRender) {
        if (mPages == null) {
            mPages = new ConcurrentHashMap<>();
        }
        mPages.put(pageRender.getPageId(), pageRender);
        if (pageRender != null) {
            pageRender.onBindToAppInstance(this);
        }
        WMLAnalyzer.Log.d(this.getCurrentAppId(), "worker", "CREATE_PAGE",
                LogStatus.NORMAL, "createPage complete");
    }

    public abstract void notifyBridges(String pageId);

    public abstract Map<String, AppRenderer> getPageRenders();

    /**
     * Wraps a lifecycle notice as {"action":"LIFECYCLE","result":{"lifecycle":..,"options":..}}.
     * For example, onAppShow(detail) passes a null page id, so the message goes to "AppWorker"
     * with lifecycle "app:show".
     */
    private void dispatchAppCallback(String pageId, String lifecycle, Object options) {
        Map<String, Object> appEventParams = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        params.put("lifecycle", lifecycle);
        params.put("options", options);
        appEventParams.put("action", "LIFECYCLE");
        appEventParams.put("result", params);
        if (TextUtils.isEmpty(pageId)) {
            pageId = "AppWorker";
        }
        WMLBridgeManager.getInstance().receiveMessage(getInstanceId(), pageId, appEventParams);
    }

    /**
     * Forwards a bridge-call record to the registered analysis. A null status becomes a null
     * status text, and nothing happens when no analysis is registered.
     */
    @Override
    public void commitBridgeInvokeUT(@NonNull String event, @NonNull String name,
                                     @Nullable Status status,
                                     @Nullable String errMsg) {
        if (mPerformanceAnalysis != null) {
            mPerformanceAnalysis.commitBridgeInvoke(
                    event,
                    name,
                    status == null ? null : status.statusText(),
                    errMsg
            );
        }
    }

    /**
     * Routes a raw JSON bridge request and returns the invoke manager's result. Any exception is
     * logged and turns into a null return, including parse errors, which the inner catch logs and
     * then rethrows to the outer one.
     */
    @Override
    public Object dispatchInvokeBridge(String pageId, String params, String priority) {
        try {
            JSONObject obj;
            try {
                obj = JSON.parseObject(params);
            } catch (Exception e) {
                Log.e(TAG, "dispatchInvokeBridge.parseObject exception:", e);
                throw e;
            }
            // A "wmlZenlarex.call" request is unwrapped. The inner "params" string becomes the
            // whole request, and its "name" key is renamed to "method". For example,
            // {"method":"wmlZenlarex.call","params":"{\"name\":\"foo\",\"x\":1}"} becomes
            // {"x":1,"method":"foo"}. If the inner params string is empty, that empty value is
            // what gets passed on.
            if ("wmlZenlarex.call".equals(obj.getString("method"))) {
                params = obj.getString("params");
                if (!TextUtils.isEmpty(params)) {
                    // The cast requires the inner string to be a JSON object. Any other JSON value
                    // throws ClassCastException, which the outer catch turns into a null return.
                    JSONObject param = (JSONObject) JSON.parse(params);
                    // the bridge method name is passed in the "name" field
                    param.put("method", param.remove("name"));
                    params = param.toJSONString();
                }
            }
            // An empty page id, the literal string "undefined" or "AppWorker" all mean the worker
            // itself. Any other id goes to that page's renderer, and an unknown id yields null.
            if (TextUtils.isEmpty(pageId) || "undefined".equals(pageId) || "AppWorker".equals(pageId)) {
                return invokeBridge(params, priority);
            } else {
                JSBridgeHost renderer = getPageRenderer(pageId);
                return renderer != null ? renderer.invokeBridge(params, priority) : null;
            }
        } catch (Exception e) {
            Log.e(TAG, "dispatchInvokeBridge exception:", e);
        }
        return null;
    }

    /**
     * Runs the code in this instance's app context through the bridge manager and returns whatever
     * string execJsOnAppWithResult gives back.
     */
    public String evaluateJavascript(String jsCode) {
        return WMLBridgeManager.getInstance().execJsOnAppWithResult(mInstanceId, jsCode, null);
    }

    /**
     * Subclasses that override this must call the super method, which creates the default
     * dispatcher when none is set.
     */
    @Override
    @CallSuper
    public ActivityLifecycleProxy getActivityLifecycleProxy() {
        if (mActivityLifecycleProxy == null) {
            mActivityLifecycleProxy = new ActivityLifeCycleDispatcher();
        }
        return mActivityLifecycleProxy;
    }

    /**
     * Each callback of the proxy sends its lifecycle name through dispatchAppCallback and logs a
     * matching tag. App-level callbacks pass a null page id, so they always reach "AppWorker".
     */
    @Override
    public AppLifecycleProxy getAppLifecycleProxy() {
        if (mAppLifecycleProxy == null) {
            getCurrentAppId();
            mAppLifecycleProxy = new AppLifecycleProxy() {
                @Override
                public void onAppError(Object detail) {
                    dispatchAppCallback(null, "app:error", detail);
                    WMLAnalyzer.Log.d(AbstractAppInstance.this.getCurrentAppId(), "AppLifecycle", "ON_APP_ERROR",
                            LogStatus.ERROR, "onAppError");
                }

                @Override
                public void onAppHide(Object detail) {
                    dispatchAppCallback(null, "app:hide", detail);
                    WMLAnalyzer.Log.d(AbstractAppInstance.this.getCurrentAppId(), "AppLifecycle", "ON_APP_HIDE",
                            LogStatus.NORMAL, "onAppHide");
                }

                @Override
                public void onAppLaunch(Object detail) {
                    dispatchAppCallback(null, "app:launch", detail);
                    WMLAnalyzer.Log.d(AbstractAppInstance.this.getCurrentAppId(), "AppLifecycle", "ON_APP_LAUNCH",
                            LogStatus.NORMAL, "onAppLaunch");
                }

                @Override
                public void onAppPageNotFound(Object detail) {
                    dispatchAppCallback(null, "app:pagenotfound", detail);
                    WMLAnalyzer.Log.d(AbstractAppInstance.this.getCurrentAppId(), "AppLifecycle", "ON_PAGE_NOT_FOUND",
                            LogStatus.NORMAL, "onAppPageNotFound");
                }

                @Override
                public void onAppShow(Object detail) {
                    dispatchAppCallback(null, "app:show", detail);
                    WMLAnalyzer.Log.d(AbstractAppInstance.this.getCurrentAppId(), "AppLifecycle", "ON_APP_SHOW",
                            LogStatus.NORMAL, "onAppShow");
                }

                @Override
                public void onPageHide(String pageId, Object detail) {
                    dispatchAppCallback(pageId, "page:hide", detail);
                    // Pauses only the hidden page's invoke manager, if one exists, and then calls
                    // notifyBridges for that page. onPageShow does the matching resume but has no
                    // notifyBridges call.
                    if (pageId != null && getPageRenders() != null && getPageRenders()
                            .get(pageId) != null && getPageRenders()
                            .get(pageId).getInvokeManager() != null) {
                        getPageRenders().get(pageId).getInvokeManager().onActivityPause();
                    }
                    notifyBridges(pageId);
                    WMLAnalyzer.Log.d(AbstractAppInstance.this.getCurrentAppId(), "AppLifecycle", "ON_PAGE_HIDE",
                            LogStatus.NORMAL, "onPageHide");
                }

                @Override
                public void onPageLoad(String pageId, Object detail) {
                    dispatchAppCallback(pageId, "page:load", detail);
                    WMLAnalyzer.Log.d(AbstractAppInstance.this.getCurrentAppId(), "AppLifecycle", "ON_PAGE_LOAD",
                            LogStatus.NORMAL, "onPageLoad");
                }

                @Override
                public void onPagePullDownRefresh(String pageId, Object options) {
                    // The only callback in this proxy that writes no analyzer log.
                    dispatchAppCallback(pageId, "page:pullDownRefresh", options);
                }

                @Override
                public void onPageReady(String pageId, Object detail) {
                    dispatchAppCallback(pageId, "page:ready", detail);
                    WMLAnalyzer.Log.d(AbstractAppInstance.this.getCurrentAppId(), "AppLifecycle", "ON_PAGE_READY",
                            LogStatus.NORMAL, "onPageReady");
                }

                @Override
                public void onPageShow(String pageId, Object detail) {
                    dispatchAppCallback(pageId, "page:show", detail);
                    if (pageId != null && getPageRenders() != null && getPageRenders()
                            .get(pageId) != null && getPageRenders()
                            .get(pageId).getInvokeManager() != null) {
                        // Resumes the shown page's invoke manager, reversing what onPageHide
                        // paused.
                        getPageRenders().get(pageId).getInvokeManager().onActivityResume();
                    }
                    WMLAnalyzer.Log.d(AbstractAppInstance.this.getCurrentAppId(), "AppLifecycle", "ON_PAGE_SHOW",
                            LogStatus.NORMAL, "onPageShow");
                }

                @Override
                public void onPageUnload(String pageId, Object detail) {
                    dispatchAppCallback(pageId, "page:unload", detail);
                    WMLAnalyzer.Log.d(AbstractAppInstance.this.getCurrentAppId(), "AppLifecycle", "ON_PAGE_UNLOAD",
                            LogStatus.NORMAL, "onPageUnload");
                }
            };
        }
        return mAppLifecycleProxy;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public String getCurrentAppId() {
        // Returns "Unknown AppId" when the entry is missing or empty, so log calls always get a
        // non-empty key.
        return !TextUtils.isEmpty((String) mEnvInfo.get("appId"))
                ? (String) mEnvInfo.get("appId") : "Unknown AppId";
    }

    @Override
    public WMLFetchListener getFetchListener() {
        return fetchListener;
    }

    @Override
    public String getInstanceId() {
        return mInstanceId;
    }

    @Override
    public AppRenderer getPageRenderer(String pageId) {
        // Returns null both when no page map exists and when the id is not in it.
        return getPageRenders() != null ? getPageRenders().get(pageId) : null;
    }

    @Override
    public WMLAPIValidateProcessor getValidateProcessor() {
        return mProcessor;
    }

    /**
     * Only "runtimeReady", "contextReady" and "ready" are acted on, and all three log with the
     * params attached. Other method names are ignored.
     */
    @Override
    public void handleWorkerNotification(BridgeInvokeParams params) {
        if (params == null) {
            return;
        }
        switch (params.methodName) {
            case "runtimeReady":
                WMLAnalyzer.Log.d(getCurrentAppId(), "worker", "RUNTIME_READY",
                        LogStatus.NORMAL, "AppWorker.runtimeReady invoked. Params: " + params.params);
                break;
            case "contextReady":
                WMLAnalyzer.Log.d(getCurrentAppId(), "worker", "CONTEXT_READY",
                        LogStatus.NORMAL, "AppWorker.ready contextReady. Params: " + params.params);
                break;
            // Only the "ready" case writes to the perf log, marking "workerReady" when the weak
            // reference still holds a log.
            case "ready": {
                if(mPerfLog != null && mPerfLog.get() != null) {
                    mPerfLog.get().setPerfLog("workerReady");
                }
                WMLAnalyzer.Log.d(getCurrentAppId(), "worker", "READY",
                        LogStatus.NORMAL, "AppWorker.ready invoked. Params: " + params.params);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void initCommonWorker(String bundleJs, String appId) {
        String appId2 = getCurrentAppId();
        WMLAnalyzer.Log.d(appId2, "worker", "INIT_COMMON_WORKER",
                LogStatus.NORMAL, "Prepare initCommonWorker");
        // An empty script is logged as an error but still passed to initFramework.
        if (TextUtils.isEmpty(bundleJs)) {
            WMLAnalyzer.Log.d(appId2, "worker", "INIT_COMMON_WORKER",
                    LogStatus.ERROR, "Common worker is empty");
        }
        // The worker reports through either afterExecute overload. Both log the same success or
        // failure here, and beforeExecute does nothing.
        mWorker.initFramework(mInstanceId, bundleJs, appId, WMLEnv.getOptions(), new ExecuteCallback() {

            @Override
            public void afterExecute(boolean success) {
                if (success) {
                    WMLAnalyzer.Log.d(appId2, "worker", "INIT_COMMON_WORKER",
                            LogStatus.NORMAL, "initCommonWorker success");
                } else {
                    WMLAnalyzer.Log.d(appId2, "worker", "INIT_COMMON_WORKER",
                            LogStatus.ERROR, "initCommonWorker failed");
                }
            }

            @Override
            public void afterExecute(boolean success, String errorInfo) {
                if (success) {
                    WMLAnalyzer.Log.d(appId2, "worker", "INIT_COMMON_WORKER",
                            LogStatus.NORMAL, "initCommonWorker success");
                } else {
                    WMLAnalyzer.Log.d(appId2, "worker", "INIT_COMMON_WORKER",
                            LogStatus.ERROR, "initCommonWorker failed");
                }
            }

            @Override
            public void beforeExecute() {

            }
        });
    }

    @Override
    public void initDSLWorker(String jsCode, String appId) {
        if(mPerfLog != null && mPerfLog.get() != null) {
            mPerfLog.get().setPerfLog("workerLoaded");
        }

        String appId2 = getCurrentAppId();
        WMLAnalyzer.Log.d(appId2, "worker", "INIT_DSL_WORKER",
                LogStatus.NORMAL, "Prepare initDSLWorker");
        if (TextUtils.isEmpty(jsCode)) {
            WMLAnalyzer.Log.d(appId2, "worker", "INIT_DSL_WORKER",
                    LogStatus.ERROR, "DSL worker is empty");
        }
        mWorker.initFramework(mInstanceId, jsCode, appId, WMLEnv.getOptions(), new ExecuteCallback() {

            @Override
            public void afterExecute(boolean success) {
                // Only the single-argument overload records "workerComplete". The two-argument
                // overload below just logs the outcome.
                if (success) {
                    if(mPerfLog != null && mPerfLog.get() != null) {
                        mPerfLog.get().setPerfLog("workerComplete");
                    }
                    WMLAnalyzer.Log.d(appId2, "worker", "INIT_DSL_WORKER",
                            LogStatus.NORMAL, "initDSLWorker success");
                } else {
                    WMLAnalyzer.Log.d(appId2, "worker", "INIT_DSL_WORKER",
                            LogStatus.ERROR, "initDSLWorker failed");
                }
            }

            @Override
            public void afterExecute(boolean success, String errorInfo) {
                if (success) {
                    WMLAnalyzer.Log.d(appId2, "worker", "INIT_DSL_WORKER",
                            LogStatus.NORMAL, "initDSLWorker success");
                } else {
                    WMLAnalyzer.Log.d(appId2, "worker", "INIT_DSL_WORKER",
                            LogStatus.ERROR, "initDSLWorker failed");
                }
            }

            @Override
            public void beforeExecute() {

            }
        });
    }

    @Override
    public void initModuleApi(String jsCode, String appId) {
        String appId2 = getCurrentAppId();
        WMLAnalyzer.Log.d(appId2, "worker", "INIT_MODULE_API",
                LogStatus.NORMAL, "Prepare initModuleApi");
        if (TextUtils.isEmpty(jsCode)) {
            WMLAnalyzer.Log.d(appId2, "worker", "INIT_MODULE_API",
                    LogStatus.ERROR, "Module api is empty");
        }
        mWorker.initFramework(mInstanceId, jsCode, appId, WMLEnv.getOptions(), new ExecuteCallback() {

            @Override
            public void afterExecute(boolean success) {
                if (success) {
                    WMLAnalyzer.Log.d(appId2, "worker", "INIT_MODULE_API",
                            LogStatus.NORMAL, "initModuleApi success");
                } else {
                    WMLAnalyzer.Log.d(appId2, "worker", "INIT_MODULE_API",
                            LogStatus.ERROR, "initModuleApi failed");
                }
            }

            @Override
            public void afterExecute(boolean success, String errorInfo) {
                if (success) {
                    WMLAnalyzer.Log.d(appId2, "worker", "INIT_MODULE_API",
                            LogStatus.NORMAL, "initModuleApi success");
                } else {
                    WMLAnalyzer.Log.d(appId2, "worker", "INIT_MODULE_API",
                            LogStatus.ERROR, "initModuleApi failed");
                }
            }

            @Override
            public void beforeExecute() {

            }
        });
    }

    @Override
    public Object invokeBridge(String params, String priority) {
        return getInvokeManager().invokeBridge(params, priority);
    }

    @Override
    public void registerAvailableModules() {
        Map<String, Object> modules = CommonUtil.fetchAvailableModules(getContext());

        if (modules != null) {
            Map<String, Object> param = new ArrayMap<>();
            param.put("type", "registerModules");
            param.put("data", modules);

            Map<String, Object> args = new ArrayMap<>();
            args.put("action", "EVENT");
            args.put("result", param);

            WMLBridgeManager.getInstance()
                    .receiveMessage(getInstanceId(), "AppWorker", args);
        }
    }

    @Override
    public void registerExtraModulesMapping() {
        JSONArray extraModulesMapping = WMLEnv.getExtraModulesMapping();
        if (extraModulesMapping != null) {
            for (int i = 0; i < extraModulesMapping.size(); i++) {
                JSONObject data = extraModulesMapping.getJSONObject(i);
                JSONObject param = new JSONObject();
                param.put("type", "registerModuleAPI");
                param.put("data", data);

                JSONObject args = new JSONObject();
                args.put("action", "EVENT");
                args.put("result", param);
                WMLBridgeManager.getInstance()
                        .receiveMessage(getInstanceId(), "AppWorker", args);
            }
        }
    }

    @Override
    public void registerPagePerformanceUT(@Nullable PerformanceAnalysis pageAnalysis) {
        this.mPerformanceAnalysis = pageAnalysis;
    }

    @Override
    public void registerValidateProcessor(WMLAPIValidateProcessor processor) {
        this.mProcessor = processor;
    }

    @Override
    public void sendEvent(String pageId, WMLEventObject event) {
        Map<String, Object> jsonObject = new HashMap<>();
        jsonObject.put("action", "EVENT");
        jsonObject.put("result", event.toMap());
        if (TextUtils.isEmpty(pageId)) {
            pageId = "AppWorker";
        }
        WMLBridgeManager.getInstance()
                .receiveMessage(getInstanceId(),
                        pageId, jsonObject);
    }

    @Override
    public void sendGlobalEvent(WMLEventObject event) {
        Map<String, Object> jsonObject = new HashMap<>();
        jsonObject.put("action", "EVENT");
        jsonObject.put("result", event.toMap());
        WMLBridgeManager.getInstance()
                .receiveMessage(getInstanceId(),
                        "Global", jsonObject);
    }

    @Override
    public void setFetchListener(WMLFetchListener listener) {
        this.fetchListener = listener;
    }

    /**
     * 设置page active状态
     */
    @Override
    public void setPageActive(String pageId, boolean active) {
        if (getPageRenders() != null && pageId != null) {
            AppRenderer renderer = getPageRenders().get(pageId);
            if (renderer != null) {
                renderer.setActive(active);
            }
        }
    }

    @Override
    public void setWorkerStateListener(AppWorker.WorkerStateListener listener) {
        IDummyInstance instance = getDummySDKInstance();
        if (instance != null) {
            instance.setWorkerStateListener(listener);
        }
    }

    @Override
    public void startApplication(String bundleJsUrl, String appJsUrl, LaunchCallback callback) {
        String appId = getCurrentAppId();
        WMLAnalyzer.Log.d(appId, "worker", "CREATE_APP_CONTEXT",
                LogStatus.NORMAL, "Prepare createAppContext");
        if (TextUtils.isEmpty(bundleJsUrl)) {
            WMLAnalyzer.Log.d(appId, "worker", "CREATE_APP_CONTEXT",
                    LogStatus.ERROR, "app.js is empty");
        }
        getDummySDKInstance().setBundleUrl(appJsUrl);
        mWorker.createContext(mInstanceId, bundleJsUrl, null, new ExecuteCallback() {
            @Override
            public void afterExecute(boolean success) {
                if (callback != null) {
                    if (success) {
                        WMLAnalyzer.Log.d(appId, "worker", "CREATE_APP_CONTEXT",
                                LogStatus.NORMAL, "CreateAppContext success");
                        callback.onCompleted();
                    } else {
                        WMLAnalyzer.Log.d(appId, "worker", "CREATE_APP_CONTEXT",
                                LogStatus.ERROR, "CreateAppContext failed");
                        callback.onFailed("-1", "FAILED_TO_EXEC_APP_JS");
                    }
                }
            }

            @Override
            public void afterExecute(boolean success, String errorInfo) {
                // In the two-argument overload, errorInfo is written to the perf log on success as
                // well as failure, before the callback runs.
                if (mPerfLog != null && mPerfLog.get() != null) {
                    mPerfLog.get().setPerfLog(errorInfo);
                }
                if (callback != null) {
                    if (success) {
                        WMLAnalyzer.Log.d(appId, "worker", "CREATE_APP_CONTEXT",
                                LogStatus.NORMAL, "CreateAppContext success");
                        callback.onCompleted();
                    } else {
                        WMLAnalyzer.Log.d(appId, "worker", "CREATE_APP_CONTEXT",
                                LogStatus.ERROR, "CreateAppContext failed");
                        callback.onFailed("-1", "FAILED_TO_EXEC_APP_JS");
                    }
                }
            }

            @Override
            public void beforeExecute() {
                if (mPerfLog != null && mPerfLog.get() != null) {
                    mPerfLog.get().setPerfLog("appActivating");
                }
            }
        });
    }

    @Override
    public void startPluginContext(String pluginId, String jsUrl, String bundleUrl, LaunchCallback callback) {
        String appId = mInstanceId;
        WMLAnalyzer.Log.d(appId, "worker", "CREATE_PLUGIN_CONTEXT",
                LogStatus.NORMAL, "Prepare createPluginContext");
        if (TextUtils.isEmpty(jsUrl)) {
            WMLAnalyzer.Log.d(appId, "worker", "CREATE_PLUGIN_CONTEXT",
                    LogStatus.ERROR, "plugin.js is empty");
        }
        mWorker.createContext("plugin_" + appId, jsUrl, null, new ExecuteCallback() {
            @Override
            public void afterExecute(boolean success) {
                if (callback != null) {
                    if (success) {
                        WMLAnalyzer.Log.d(appId, "worker", "CREATE_PLUGIN_CONTEXT",
                                LogStatus.NORMAL, "createPluginContext success");
                        callback.onCompleted();
                    } else {
                        WMLAnalyzer.Log.d(appId, "worker", "CREATE_PLUGIN_CONTEXT",
                                LogStatus.ERROR, "createPluginContext failed");
                        callback.onFailed("-1", "FAILED_TO_EXEC_PLUGIN_JS");
                    }
                }
            }

            @Override
            public void beforeExecute() {

            }

            @Override
            public void afterExecute(boolean success, String errorInfo) {
                if (callback != null) {
                    if (success) {
                        WMLAnalyzer.Log.d(appId, "worker", "CREATE_PLUGIN_CONTEXT",
                                LogStatus.NORMAL, "createPluginContext success");
                        callback.onCompleted();
                    } else {
                        WMLAnalyzer.Log.d(appId, "worker", "CREATE_PLUGIN_CONTEXT",
                                LogStatus.ERROR, "createPluginContext failed");
                        callback.onFailed("-1", "FAILED_TO_EXEC_PLUGIN_JS");
                    }
                }
            }
        });
    }

    /**
     * Returns 0 when the app id has no entry or maps to null. Otherwise it returns the stored
     * type.
     */
    public static int getAppInstanceType(String appId) {
        return sAppType.containsKey(appId) && sAppType.get(appId) != null ? sAppType.get(appId)
                : 0;
    }

    /**
     * mInstanceId and mPerfLog are set before onAppInstanceCreate runs, and this class's field
     * initializers have already run by then. Fields declared in a subclass are not yet initialized
     * while that hook executes, because Java runs them after this constructor.
     */
    public AbstractAppInstance(Context context,
                               WeakReference<WMLPerfLog> perfLog) {
        mContext = context;
        mInstanceId = "wml_" + sInstanceIdGenerator.getAndIncrement();
        mPerfLog = perfLog;
        onAppInstanceCreate(context);
    }

    /**
     * Each callback logs through IWMLLogService when that service is registered. It then notifies
     * the instance-level invoke manager, if present, followed by the invoke manager of each page
     * whose isActive() is true. Inactive pages receive nothing.
     */
    public class ActivityLifeCycleDispatcher implements ActivityLifecycleProxy {

        @Override
        public void onActivityCreate() {
            IWMLLogService wmlLogService = WMLServiceManager.getService(IWMLLogService.class);
            if (wmlLogService != null) {
                wmlLogService.logi(AbstractAppInstance.this.getClass().getSimpleName(),
                        "[ActivityLifeCycle]onActivityCreate");
            }
            if (getInvokeManager() != null) {
                getInvokeManager().onActivityCreate();
            }
            if (getPageRenders() != null) {
                for (AppRenderer pageRenderer : getPageRenders().values()) {
                    if (pageRenderer.isActive()) {
                        pageRenderer.getInvokeManager().onActivityCreate();
                    }
                }
            }
        }

        @Override
        public void onActivityDestroy() {
            IWMLLogService wmlLogService = WMLServiceManager.getService(IWMLLogService.class);
            if (wmlLogService != null) {
                wmlLogService.logi(AbstractAppInstance.this.getClass().getSimpleName(),
                        "[ActivityLifeCycle]onActivityDestroy");
            }
            if (getInvokeManager() != null) {
                getInvokeManager().onActivityDestroy();
            }
            if (getPageRenders() != null) {
                for (AppRenderer pageRenderer : getPageRenders().values()) {
                    if (pageRenderer.isActive()) {
                        pageRenderer.getInvokeManager().onActivityDestroy();
                    }
                }
            }
            // Cleared only after every invoke manager has seen the destroy. From then on,
            // commitBridgeInvokeUT does nothing and onActivityResult skips its broadcast.
            mPerformanceAnalysis = null;
            mContext = null;
        }

        @Override
        public void onActivityPause() {
            IWMLLogService wmlLogService = WMLServiceManager.getService(IWMLLogService.class);
            if (wmlLogService != null) {
                wmlLogService.logi(AbstractAppInstance.this.getClass().getSimpleName(),
                        "[ActivityLifeCycle]onActivityPause");
            }
            if (getInvokeManager() != null) {
                getInvokeManager().onActivityPause();
            }
            if (getPageRenders() != null) {
                for (AppRenderer pageRenderer : getPageRenders().values()) {
                    if (pageRenderer.isActive()) {
                        pageRenderer.getInvokeManager().onActivityPause();
                    }
                }
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            IWMLLogService wmlLogService = WMLServiceManager.getService(IWMLLogService.class);
            if (wmlLogService != null) {
                wmlLogService.logi(AbstractAppInstance.this.getClass().getSimpleName(),
                        "[ActivityLifeCycle]onActivityResult");
            }
            if (getInvokeManager() != null) {
                getInvokeManager().onActivityResult(requestCode, resultCode, data);
            }
            if (getPageRenders() != null) {
                for (AppRenderer pageRenderer : getPageRenders().values()) {
                    if (pageRenderer.isActive()) {
                        pageRenderer.getInvokeManager().onActivityResult(requestCode, resultCode,
                                data);
                    }
                }
            }
            if (mContext != null && data != null) {
                data.setAction("windmill.ACTION_ON_ACTIVITY_RESULT_FILTER");
                data.putExtra("windmill.ACTION_request_code", requestCode);
                data.putExtra("windmill.ACTION_result_code", resultCode);
                data.putExtra("windmill.ACTION_result_uri", data.getDataString());
                // The data is cleared after its string is copied. An IntentFilter without a data
                // spec does not match an Intent that carries data, so receivers registered by
                // action alone would otherwise miss the broadcast.
                data.setData(null);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(data);
            }
        }

        @Override
        public void onActivityResume() {
            IWMLLogService wmlLogService = WMLServiceManager.getService(IWMLLogService.class);
            if (wmlLogService != null) {
                wmlLogService.logi(AbstractAppInstance.this.getClass().getSimpleName(),
                        "[ActivityLifeCycle]onActivityResume");
            }
            if (getInvokeManager() != null) {
                getInvokeManager().onActivityResume();
            }
            if (getPageRenders() != null) {
                for (AppRenderer pageRenderer : getPageRenders().values()) {
                    if (pageRenderer.isActive()) {
                        pageRenderer.getInvokeManager().onActivityResume();
                    }
                }
            }
        }

        @Override
        public void onActivityStart() {
            IWMLLogService wmlLogService = WMLServiceManager.getService(IWMLLogService.class);
            if (wmlLogService != null) {
                wmlLogService.logi(AbstractAppInstance.this.getClass().getSimpleName(),
                        "[ActivityLifeCycle]onActivityStart");
            }
            if (getInvokeManager() != null) {
                getInvokeManager().onActivityStart();
            }
            if (getPageRenders() != null) {
                for (AppRenderer pageRenderer : getPageRenders().values()) {
                    if (pageRenderer.isActive()) {
                        pageRenderer.getInvokeManager().onActivityStart();
                    }
                }
            }
        }

        @Override
        public void onActivityStop() {
            IWMLLogService wmlLogService = WMLServiceManager.getService(IWMLLogService.class);
            if (wmlLogService != null) {
                wmlLogService.logi(AbstractAppInstance.this.getClass().getSimpleName(),
                        "[ActivityLifeCycle]onActivityStop");
            }
            if (getInvokeManager() != null) {
                getInvokeManager().onActivityStop();
            }
            if (getPageRenders() != null) {
                for (AppRenderer pageRenderer : getPageRenders().values()) {
                    if (pageRenderer.isActive()) {
                        pageRenderer.getInvokeManager().onActivityStop();
                    }
                }
            }
        }

        @Override
        public void onRequestPermissionsResult(
                int requestCode, String[] permissions, int[] grantResults) {
            IWMLLogService wmlLogService = WMLServiceManager.getService(IWMLLogService.class);
            if (wmlLogService != null) {
                wmlLogService.logi(AbstractAppInstance.this.getClass().getSimpleName(),
                        "[ActivityLifeCycle]onRequestPermissionsResult");
            }
            if (getInvokeManager() != null) {
                getInvokeManager().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            if (getPageRenders() != null) {
                for (AppRenderer pageRenderer : getPageRenders().values()) {
                    if (pageRenderer.isActive()) {
                        pageRenderer.getInvokeManager().onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                }
            }

            // Repeats the permission result as a local broadcast with action
            // "actionRequestPermissionsResult", carrying the request code, permissions and grant
            // results as extras, after all invoke managers have been notified.
            Intent intent = new Intent("actionRequestPermissionsResult");
            intent.putExtra("requestCode", requestCode);
            intent.putExtra("permissions", permissions);
            intent.putExtra("grantResults", grantResults);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

}
