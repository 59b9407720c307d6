/*
 * A view-less Weex instance that stands in for the app worker rather than a page. Its instance id
 * is the app id, and it is registered with the Weex render manager once bound. It reports JS
 * exceptions and render errors to a single AppWorker.WorkerStateListener, which destroy clears.
 */
package com.taobao.windmill.rt.weex.app;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.taobao.weex.WXSDKManager;
import com.taobao.windmill.rt.app.IDummyInstance;
import com.taobao.windmill.rt.worker.AppWorker;

import java.util.Map;

public class DummySDKInstance extends WMLSDKInstance implements IDummyInstance {

    private AppWorker.WorkerStateListener mWorkerStateListener;

    public DummySDKInstance(Context context) {
        super(context);
    }

    /**
     * Registration comes after the super call because getInstanceId() returns the app id stored
     * there, which is null before it.
     */
    @Override
    public void bindToWindmillApp(String appId, String pageId) {
        super.bindToWindmillApp(appId, pageId);
        WXSDKManager.getInstance().getWXRenderManager().registerInstance(this);
    }

    @Override
    public String getInstanceId() {
        return getAppId();
    }

    @Override
    public View getRootView() {
        return null;
    }

    @Override
    public synchronized void destroy() {
        mWorkerStateListener = null;
        super.destroy();
    }

    @Override
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        super.fireGlobalEventCallback(eventName, params);
    }

    @Override
    public void onJSException(String errorCode, String function, String exceptionInfo) {
        Log.e("DummySDKInstance", "JS Exception: " + errorCode + ", " + function + ", " + exceptionInfo);

        if (mWorkerStateListener != null) {
            mWorkerStateListener.onException(errorCode, function, exceptionInfo);
        }
    }

    /**
     * This overrides the parent's version, so an OnRenderErrorListener set through
     * setOnRenderListener is never called for this instance.
     */
    @Override
    public void onRenderError(String errCode, String msg) {
        Log.e("DummySDKInstance", "JS Error: " + errCode + ", " + msg);

        if (mWorkerStateListener != null) {
            mWorkerStateListener.onError(errCode, msg);
        }
    }

    @Override
    public void setWorkerStateListener(AppWorker.WorkerStateListener listener) {
        mWorkerStateListener = listener;
    }
}
