package com.taobao.windmill.rt.app;

import com.taobao.windmill.rt.worker.AppWorker;

/**
 * The page-less instance that an app's worker runs its bridges in: the app's bundle url, and the
 * worker's state listener.
 */
public interface IDummyInstance extends IRenderInstance {
    void setBundleUrl(String url);

    void setWorkerStateListener(AppWorker.WorkerStateListener stateListener);
}
