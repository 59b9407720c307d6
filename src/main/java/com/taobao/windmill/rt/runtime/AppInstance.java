/*
 * Declares the contract of a running mini app. It owns a worker and that worker's page-less
 * instance, makes renderers and pages, and runs page bridge calls through dispatchInvokeBridge and
 * the invoker manager. It checks APIs through a registered validate processor. It hands screen and
 * app events on through two proxy interfaces, and finds package-local resources through a fetch
 * listener.
 */
package com.taobao.windmill.rt.runtime;

import android.content.Context;
import android.content.Intent;

import com.taobao.windmill.bridge.WMLAPIValidateProcessor;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.app.IDummyInstance;
import com.taobao.windmill.rt.data.WMLEventObject;
import com.taobao.windmill.rt.module.AppBridgeInvokerManager;
import com.taobao.windmill.rt.module.BridgeInvokeParams;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.util.PerformanceAnalysis;
import com.taobao.windmill.rt.worker.AppWorker;

/**
 * A mini app's running instance: its worker (the app's scripts, plug-ins and events), its pages and
 * their renderers, its bridge calls and their check, the screen's and the app's life, and its local
 * resource lookup: the kinds of resource that a page asks for from the app's package, and the
 * listener that finds one's local path.
 */
public interface AppInstance {

    /**
     * The resource kinds that fetchLocal is asked about, along with the url.
     */
    enum WMLocalResType {
        image, text
    }

    interface WMLFetchListener {
        String fetchLocal(String url, WMLocalResType type);
    }

    /**
     * The outcome of startApplication or startPluginContext: onCompleted, or onFailed with an
     * error code and message.
     */
    interface LaunchCallback {
        void onCompleted();

        void onFailed(String errorCode, String errorMsg);
    }

    /**
     * Mirrors the host Activity's callbacks. AppBridgeInvokerManager and IWeexBridgeInvoke extend
     * it, so the screen can drive invoker managers the same way it drives the instance.
     */
    interface ActivityLifecycleProxy {
        void onActivityCreate();

        void onActivityStart();

        void onActivityResume();

        void onActivityPause();

        void onActivityStop();

        void onActivityDestroy();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * App-level events take only a detail object; page-level ones also name the page by its id.
     */
    interface AppLifecycleProxy {
        void onAppLaunch(Object detail);

        void onAppShow(Object detail);

        void onAppHide(Object detail);

        void onAppError(Object detail);

        void onAppPageNotFound(Object detail);

        void onPageLoad(String pageId, Object detail);

        void onPageReady(String pageId, Object detail);

        void onPageShow(String pageId, Object detail);

        void onPageHide(String pageId, Object detail);

        void onPageUnload(String pageId, Object detail);

        void onPagePullDownRefresh(String pageId, Object options);
    }

    Context getContext();

    String getInstanceId();

    String getCurrentAppId();

    void onAppInstanceCreate(Context context);

    /**
     * The worker's page-less renderer instance, which carries the bundle url and the worker state
     * listener.
     */
    IDummyInstance getDummySDKInstance();

    AppBridgeInvokerManager getInvokeManager();

    ActivityLifecycleProxy getActivityLifecycleProxy();

    AppLifecycleProxy getAppLifecycleProxy();

    WMLFetchListener getFetchListener();

    void setFetchListener(WMLFetchListener listener);

    /**
     * createPage needs an AppRenderer, such as one that this method makes for the same page
     * object.
     */
    AppRenderer createRenderer(Context context, WMLPageObject pageInfo);

    void createPage(WMLPageObject pageObject, AppRenderer pageRender);

    void closePage(String pageId);

    AppRenderer getPageRenderer(String pageId);

    void setPageActive(String pageId, boolean active);

    /**
     * Runs a page's bridge call. It takes the same params and priority as
     * JSBridgeHost.invokeBridge, plus the id of the page making the call.
     */
    Object dispatchInvokeBridge(String pageId, String params, String priority);

    /**
     * Takes a call sent by the worker, already split into client id, bridge, method, arguments and
     * callback id.
     */
    void handleWorkerNotification(BridgeInvokeParams params);

    void handlePostMessage(String postMessage);

    /**
     * Records one bridge call's outcome as an event, with its name, a Status and an error message.
     */
    void commitBridgeInvokeUT(String event, String name, Status status, String errMsg);

    void registerPagePerformanceUT(PerformanceAnalysis pageAnalysis);

    WMLAPIValidateProcessor getValidateProcessor();

    void registerValidateProcessor(WMLAPIValidateProcessor processor);

    void registerAvailableModules();

    void registerExtraModulesMapping();

    void initCommonWorker(String bundleJs, String appId);

    void initDSLWorker(String jsCode, String appId);

    void initModuleApi(String jsCode, String appId);

    /**
     * startApplication takes the bundle url and the app script url; startPluginContext takes a
     * plugin id with its script and bundle urls. Both report through the LaunchCallback.
     */
    void startApplication(String bundleJsUrl, String appJsUrl, LaunchCallback callback);

    void startPluginContext(String pluginId, String jsUrl, String bundleUrl, LaunchCallback callback);

    void setWorkerStateListener(AppWorker.WorkerStateListener listener);

    void sendEvent(String pageId, WMLEventObject event);

    void sendGlobalEvent(WMLEventObject event);

    void terminate();
}
