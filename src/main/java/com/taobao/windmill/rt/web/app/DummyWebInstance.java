/*
 * Placeholder instance for the web runtime that stores only the context it was built with and a
 * bundle URL, which stays null until setBundleUrl is called; it offers no container view and
 * ignores the worker state listener.
 */
package com.taobao.windmill.rt.web.app;

import android.content.Context;
import android.view.View;

import com.taobao.windmill.rt.app.IDummyInstance;
import com.taobao.windmill.rt.worker.AppWorker;

/**
 * WebRuntime的占位AppInstance
 */

public class DummyWebInstance implements IDummyInstance {
    private final Context mContext;
    private String mURL;

    public DummyWebInstance(Context context) {
        mContext = context;
    }

    @Override
    public String getBundleUrl() {
        return mURL;
    }

    @Override
    public void setBundleUrl(String url) {
        mURL = url;
    }

    @Override
    public View getContainerView() {
        return null;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void setWorkerStateListener(AppWorker.WorkerStateListener stateListener) {

    }
}
