/*
 * Manages one web app: its pages (renderers keyed by page id), the bridge invoker manager and a
 * placeholder instance, the last two created in onAppInstanceCreate. createPage announces each
 * page with a beforePageCreate event and may swap the bundle URL for prefetched data.
 * createRenderer builds WVAppRenderer objects with the host factory set beforehand.
 * handlePostMessage routes JSON messages to the worker or to a page by their target, and terminate
 * tears everything down.
 */
package com.taobao.windmill.rt.web.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weaver.prefetch.WMLPrefetch;
import com.taobao.windmill.bridge.WMLBridgeManager;
import com.taobao.windmill.bridge.WMLPerfLog;
import com.taobao.windmill.rt.app.AbstractAppInstance;
import com.taobao.windmill.rt.data.WMLEventObject;
import com.taobao.windmill.rt.module.AppBridgeInvokerManager;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.runtime.WMLPageObject;
import com.taobao.windmill.rt.runtime.WMLRuntime;
import com.taobao.windmill.rt.web.module.invoke.WMLWebAppBridgeInvokerManager;
import com.taobao.windmill.rt.web.render.WVAppRenderer;
import com.taobao.windmill.rt.web.render.WebRendererHostFactory;
import com.taobao.windmill.rt.worker.WMLAppWorker;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;

/**
 * Web App的实例管理
 * 管理AppWorker、Pages、BridgeInvokers
 * 接受宿主MessageEvent的事件消息，处理Perf、LifeCycle逻辑
 *
 */

public class WVAppInstance extends AbstractAppInstance {

    private static final String TAG = "WVAppInstance";
    private DummyWebInstance mDummyWebInstance;

    private WebRendererHostFactory mHostFactory;
    private AppBridgeInvokerManager mInvokeManager;
    public TitleChangeListener onTitleChangeListener = null;

    public WVAppInstance(Context context) {
        this(context, null);
    }

    public WVAppInstance(Context context, WeakReference<WMLPerfLog> perfLog) {
        super(context, perfLog);
        // Records the value 2 for this instance id in the static sAppType map shared by all
        // instances.
        AbstractAppInstance.sAppType.put(mInstanceId, 2);
    }

    public interface TitleChangeListener {
        void onTitleChanged(String newTitle, String oldTitle);
    }

    @Override
    public String getInstanceId() {
        return mInstanceId;
    }

    public TitleChangeListener getOnTitleChangeListener() {
        return onTitleChangeListener;
    }

    public void setOnTitleChangeListener(TitleChangeListener listener) {
        onTitleChangeListener = listener;
    }

    private void beforePageCreate(String pageId, WMLPageObject pageInfo) {
        WMLEventObject eventObject = WMLEventObject.create();
        eventObject.withName("beforePageCreate");
        eventObject.withExtra("pageName", pageInfo.pageName);
        eventObject.withExtra("clientId", pageId);
        sendEvent(pageId, eventObject);
    }

    @Override
    public void createPage(final WMLPageObject pageInfo, AppRenderer appRenderer) {
        super.createPage(pageInfo, appRenderer);
        beforePageCreate(appRenderer.getPageId(), pageInfo);
        // Unless the page already asked for data prefetch, the bundle URL goes to the prefetcher
        // with no extra parameters; a non-empty JSON result replaces pageInfo.bundleUrl, and an
        // empty or null result leaves it unchanged.
        if (!pageInfo.isDataPrefetch) {
            String json = WMLPrefetch.getInstance().prefetchData(pageInfo.bundleUrl, Collections.emptyMap());
            if (!TextUtils.isEmpty(json)) {
                pageInfo.bundleUrl = json;
            }
        }

        // Both marks are recorded back to back, and only when the page carries a perf log.
        if (pageInfo.mPerfLog != null) {
            pageInfo.mPerfLog.setPerfLog("createViewStart");
        }

        if (pageInfo.mPerfLog != null) {
            pageInfo.mPerfLog.setPerfLog("pageStart");
        }
    }

    @Override
    public DummyWebInstance getDummySDKInstance() {
        return mDummyWebInstance;
    }

    /**
     * Returns the mPages map itself, so changes made through it affect this instance's pages.
     */
    public Map<String, AppRenderer> getPageRenders() {
        return mPages;
    }

    @Override
    public void notifyBridges(String event) {
        // The event name is not used, so every notification is treated as a page hide.
        // mInvokeManager is dereferenced without a check, so onAppInstanceCreate must have run
        // first.
        mInvokeManager.onPageHide();
    }

    @Override
    public void onAppInstanceCreate(Context context) {
        mDummyWebInstance = new DummyWebInstance(context);
        mInvokeManager = new WMLWebAppBridgeInvokerManager(this, "AppWorker");
    }

    @Override
    public AppBridgeInvokerManager getInvokeManager() {
        return mInvokeManager;
    }

    @Override
    public void terminate() {
        // Teardown order is the worker, then every page renderer destroyed and the map emptied,
        // then the invoker manager, and last the removal from the runtime and of the bridge app
        // context keyed by mInstanceId.
        if (mWorker != null) {
            mWorker.terminate();
        }

        if (mPages != null) {
            for (AppRenderer appRenderer : mPages.values()) {
                appRenderer.destroy();
            }
            mPages.clear();
        }

        if (mInvokeManager != null) {
            mInvokeManager.onDestroy();
        }

        WMLRuntime.getInstance().removeAppFromRuntime(this);
        WMLBridgeManager.getInstance().destroyAppContext(mInstanceId);
    }

    @Override
    public void closePage(String pageId) {
        // remove pageId from local map first
        if (mPages == null || pageId == null) {
            return;
        }

        // Removing before destroying means an unknown page id does nothing, and a page cannot be
        // destroyed twice through this method.
        AppRenderer appRenderer = mPages.remove(pageId);
        if (appRenderer != null) {
            appRenderer.destroy();
        }
    }

    @Override
    public AppRenderer createRenderer(Context context, WMLPageObject pageInfo) {
        // The host factory is whatever setRendererHostFactory stored last, possibly null, so it
        // must be set before pages are created for their renderers to receive it.
        AppRenderer renderer = new WVAppRenderer(context, pageInfo);
        renderer.registerPagePerformance(mPerformanceAnalysis);
        ((WVAppRenderer) renderer).setWebViewFactory(mHostFactory);
        renderer.setActive(true);
        return renderer;
    }

    public void setRendererHostFactory(WebRendererHostFactory factory) {
        mHostFactory = factory;
    }

    private void onWorkerMessage(Object message) {
    }

    @Override
    public void handlePostMessage(String postMessage) {
        if (postMessage != null) {
            // For example, {"target":"p1"} goes to renderer p1, while a missing or empty target or
            // "AppWorker" goes to onWorkerMessage; an unknown page id is only logged.
            JSONObject rawParams = JSON.parseObject(postMessage);
            String target = rawParams.getString("target");
            if (TextUtils.isEmpty(target) || "AppWorker".equals(target)) {
                this.onWorkerMessage(postMessage);
            } else {
                AppRenderer appRenderer = getPageRenderer(target);
                if (appRenderer != null) {
                    appRenderer.onMessage(postMessage);
                } else {
                    Log.e(TAG, "renderer not existed: " + target);
                }
            }
        }
    }

}
