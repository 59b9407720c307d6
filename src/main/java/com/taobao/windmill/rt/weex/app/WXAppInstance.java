package com.taobao.windmill.rt.weex.app;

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
import com.taobao.windmill.rt.weex.module.invoke.WMLAppBridgeInvokerManager;
import com.taobao.windmill.rt.weex.render.WXAppRenderer;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;

public class WXAppInstance extends AbstractAppInstance {
    private final static String TAG = "WXAppInstance";

    private AppBridgeInvokerManager mInvokeManager;
    private boolean mAutoReleaseImage = true;

    private DummySDKInstance mDummySDKInstance;

    public WXAppInstance(Context context) {
        this(context, null);
    }

    public WXAppInstance(Context context, WeakReference<WMLPerfLog> mPerfLog) {
        super(context, mPerfLog);
    }

    @Override
    public void onAppInstanceCreate(final Context context) {
        mDummySDKInstance = new DummySDKInstance(context);
        mDummySDKInstance.bindToWindmillApp(getInstanceId(), "AppWorker");
        mInvokeManager = new WMLAppBridgeInvokerManager(this, "AppWorker");
        sAppType.put(mInstanceId, 1);
    }

    @Override
    public Map<String, AppRenderer> getPageRenders() {
        return mPages;
    }

    /**
     * Ignores apiName and always tells the invoker manager that the page was hidden.
     */
    @Override
    public void notifyBridges(String apiName) {
        mInvokeManager.onPageHide();
    }

    @Override
    public void terminate() {
        if (mWorker != null) {
            mWorker.terminate();
        }

        if (mPages != null) {
            for (AppRenderer renderer : mPages.values()) {
                renderer.destroy();
            }

            mPages.clear();
        }

        if (mInvokeManager != null) {
            mInvokeManager.onDestroy();
        }

        if (mDummySDKInstance != null) {
            mDummySDKInstance.destroy();
        }

        WMLRuntime.getInstance().removeAppFromRuntime(this);
        WMLBridgeManager.getInstance().destroyAppContext(mInstanceId);
        sAppType.remove(mInstanceId);
    }

    @Override
    public AppRenderer createRenderer(Context context, WMLPageObject page) {
        // Each renderer reports into this app's shared performance analysis object.
        WXAppRenderer renderer = new WXAppRenderer(context, page);
        renderer.registerPagePerformance(this.mPerformanceAnalysis);
        return renderer;
    }

    @Override
    public void createPage(WMLPageObject page, final AppRenderer appRenderer) {
        super.createPage(page, appRenderer);

        beforePageCreate(appRenderer.getPageId(), page);
        // When the page was not already prefetched, a non-empty prefetch result replaces
        // page.bundleUrl; an empty result leaves the URL as it was.
        if (!page.isDataPrefetch) {
            String clientData = WMLPrefetch.getInstance().prefetchData(page.bundleUrl, Collections.<String, Object> emptyMap());
            if (!TextUtils.isEmpty(clientData)) {
                page.bundleUrl = clientData;
            }
        }
        WMLPerfLog wmlPerfLog;
        if ((wmlPerfLog = page.mPerfLog) != null) {
            wmlPerfLog.setPerfLog("createViewStart");
        }
        if ((wmlPerfLog = page.mPerfLog) != null) {
            wmlPerfLog.setPerfLog("pageStart");
        }
    }

    private void beforePageCreate(String pageId, WMLPageObject page) {
        WMLEventObject event = WMLEventObject.create();
        event.withName("beforePageCreate");
        event.withExtra("pageName", page.pageName);
        event.withExtra("clientId", pageId);
        sendEvent(pageId, event);
    }

    @Override
    public void handlePostMessage(String message) {
        // A null message is ignored. Only the target field of the parsed JSON is read, and the
        // original string is passed on whole. A missing or empty target, or AppWorker, goes to the
        // worker side; any other value is looked up as a page id, and unknown ids are logged and
        // dropped.
        if (message != null) {
            // parse target to find the renderer
            JSONObject msg = JSON.parseObject(message);
            String target = msg.getString("target");

            if (TextUtils.isEmpty(target) || "AppWorker".equals(target)) {
                onWorkerMessage(message);
            } else {
                AppRenderer renderer = getPageRenderer(target);

                if (renderer != null) {
                    renderer.onMessage(message);
                } else {
                    Log.e(TAG, "renderer not existed: " + target);
                }
            }
        }
    }

    @Override
    public void closePage(String pageId) {
        // A null page map or page id, like an unknown id, makes this method and setPageActive do
        // nothing.
        if (mPages == null || pageId == null) {
            return;
        }

        AppRenderer renderer = mPages.remove(pageId);

        if (renderer != null) {
            renderer.destroy();
        }
    }

    @Override
    public void setPageActive(String pageId, boolean active) {
        if (mPages == null || pageId == null) {
            return;
        }

        AppRenderer renderer = mPages.get(pageId);

        if (renderer != null) {
            renderer.setActive(active);
        }
    }

    @Override
    public AppBridgeInvokerManager getInvokeManager() {
        return mInvokeManager;
    }

    public void setAutoReleaseImage(boolean autoReleaseImage) {
        this.mAutoReleaseImage = autoReleaseImage;
    }

    @Override
    public DummySDKInstance getDummySDKInstance() {
        return mDummySDKInstance;
    }

    private void onWorkerMessage(Object message) {
    }
}
