/*
 * Stand-in for the Weex runtime's page instance (the maker's engine, not rebuilt). It keeps what
 * the plug-in containers hand it (size, bundle url, listeners, track parameters) and tells the
 * host activity's life to its listeners; with no engine to run a bundle, a render is answered on
 * the main thread with the error that makes the containers show the page in the web container.
 */
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.taobao.weex.bridge.NativeInvokeHelper;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.WXComponent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    public static final String ACTION_DEBUG_INSTANCE_REFRESH = "DEBUG_INSTANCE_REFRESH";
    public static final String ACTION_INSTANCE_RELOAD = "INSTANCE_RELOAD";

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final Context context;
    private final String instanceId = String.valueOf(NEXT_ID.incrementAndGet());
    private final List<IWXActivityStateListener> activityStateListeners = new CopyOnWriteArrayList<>();
    private final Map<String, Object> userTrackParameters = new ConcurrentHashMap<>();
    private IWXRenderListener renderListener;
    private IWXStatisticsListener statisticsListener;
    private String bundleUrl;
    private View rootView;
    private int weexWidth;
    private int weexHeight;
    private volatile boolean destroyed;
    private ComponentObserver componentObserver;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    /** The observer of the page's components (none are made with no engine to render them). */
    public void setComponentObserver(ComponentObserver observer) {
        componentObserver = observer;
    }

    public Context getContext() {
        return context;
    }

    public Context getUIContext() {
        return context;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public NativeInvokeHelper getNativeInvokeHelper() {
        return new NativeInvokeHelper(instanceId);
    }

    public WXSDKInstance newNestedInstance() {
        return new WXSDKInstance(context);
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public void setBundleUrl(String bundleUrl) {
        this.bundleUrl = bundleUrl;
    }

    public View getContainerView() {
        return rootView;
    }

    public View getRootView() {
        return rootView;
    }

    /** A url that a page names, as the host's URI adapter would rewrite it; none here. */
    public Uri rewriteUri(Uri uri, String type) {
        return uri;
    }

    /** The page's root component; none, as no engine builds the page. */
    public WXComponent getRootComponent() {
        return null;
    }

    public void setSize(int width, int height) {
        weexWidth = width;
        weexHeight = height;
    }

    public int getWeexWidth() {
        return weexWidth;
    }

    public int getWeexHeight() {
        return weexHeight;
    }

    public void addUserTrackParameter(String key, Object value) {
        if (key != null && value != null) {
            userTrackParameters.put(key, value);
        }
    }

    public void registerRenderListener(IWXRenderListener listener) {
        renderListener = listener;
    }

    public void registerStatisticsListener(IWXStatisticsListener listener) {
        statisticsListener = listener;
    }

    public void registerActivityStateListener(IWXActivityStateListener listener) {
        if (listener != null) {
            activityStateListeners.add(listener);
        }
    }

    public void render(String templateId, String template, Map<String, Object> options, String jsonInitData,
                       WXRenderStrategy flag) {
        noEngine();
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy flag) {
        bundleUrl = url;
        noEngine();
    }

    /** The engine's report of a page drawn: handed to the render listener. */
    public void onRenderSuccess(int width, int height) {
        IWXRenderListener listener = renderListener;
        if (listener != null && !destroyed) {
            listener.onRenderSuccess(this, width, height);
        }
    }

    private void noEngine() {
        new Handler(Looper.getMainLooper()).post(() -> {
            IWXRenderListener listener = renderListener;
            if (listener != null && !destroyed) {
                WXErrorCode error = WXErrorCode.WX_DEGRAD_ERR_OTHER_CAUSE_DEGRADTOH5;
                listener.onException(this, error.getErrorCode(), error.getErrorMsg());
            }
        });
    }

    /** An event of a component to the page's script: no script runs here, so it is logged. */
    public void fireEvent(String elementRef, String type, Map<String, Object> data) {
        android.util.Log.d("weex", "event " + type + " of component " + elementRef + ": " + data);
    }

    public void onActivityCreate() {
        for (IWXActivityStateListener listener : activityStateListeners) {
            listener.onActivityCreate();
        }
    }

    public void onActivityStart() {
        for (IWXActivityStateListener listener : activityStateListeners) {
            listener.onActivityStart();
        }
    }

    public void onActivityResume() {
        for (IWXActivityStateListener listener : activityStateListeners) {
            listener.onActivityResume();
        }
    }

    public void onActivityPause() {
        for (IWXActivityStateListener listener : activityStateListeners) {
            listener.onActivityPause();
        }
    }

    public void onActivityStop() {
        for (IWXActivityStateListener listener : activityStateListeners) {
            listener.onActivityStop();
        }
    }

    public void onActivityDestroy() {
        for (IWXActivityStateListener listener : activityStateListeners) {
            listener.onActivityDestroy();
        }
        destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** A script's error on the page (none runs here): logged. */
    public void onJSException(String errorCode, String function, String exception) {
        android.util.Log.e("WXSDKInstance", errorCode + " in " + function + ": " + exception);
    }

    /** A global event for the page's scripts (none runs here to hear it): logged. */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        android.util.Log.i("WXSDKInstance", "global event " + eventName + " " + params);
    }

    public boolean isDestroy() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        renderListener = null;
        statisticsListener = null;
        activityStateListeners.clear();
    }

    private NestedInstanceInterceptor nestedInstanceInterceptor;
    private final WXPerformance performance = new WXPerformance();

    /** Hears the nested pages that a page's bundle opens. */
    public interface NestedInstanceInterceptor {
        void onCreateNestInstance(WXSDKInstance instance, Object container);
    }

    public void setNestedInstanceInterceptor(NestedInstanceInterceptor interceptor) {
        nestedInstanceInterceptor = interceptor;
    }

    /** Told that the instance is set up, before it renders. */
    public void onInstanceReady() {
    }

    /** Whether the bundle was fetched ahead; no prefetch runs here. */
    public boolean isPreDownLoad() {
        return false;
    }

    /** Whether the page handled the back key; with no bundle running, it does not. */
    public boolean onBackPressed() {
        return false;
    }

    public WXPerformance getWXPerformance() {
        return performance;
    }

    /** The instance's performance records: none are taken without an engine. */
    public static class WXPerformance {
        public java.util.Map<String, String> getPerfData() {
            return java.util.Collections.emptyMap();
        }
    }
}
